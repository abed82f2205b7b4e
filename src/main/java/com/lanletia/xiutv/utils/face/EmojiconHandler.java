package com.lanletia.xiutv.utils.face;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

import com.lanletia.xiutv.R;

import java.util.HashMap;

/**
 * Turns bracketed keys in a Spannable, such as "[f1]" or "[level3]", into image spans whose
 * drawables are looked up in a fixed table.
 */
public final class EmojiconHandler {
    private EmojiconHandler() {
    }

    /**
     * Keys are stored without brackets and match case-sensitively, so "[vip]" does not match
     * "VIP". A key containing ']' can never match, since the scan ends the key at the first ']'.
     * The map is filled once when the class loads and is only read afterwards.
     */
    private static final HashMap<String, Integer> sEmojisMap = new HashMap<String, Integer>();

    static {
        //新表情
        sEmojisMap.put("f1", R.drawable.emoji_1);
        sEmojisMap.put("f2", R.drawable.emoji_2);
        sEmojisMap.put("f3", R.drawable.emoji_3);
        sEmojisMap.put("f4", R.drawable.emoji_4);
        sEmojisMap.put("f5", R.drawable.emoji_5);
        sEmojisMap.put("f6", R.drawable.emoji_6);
        sEmojisMap.put("f7", R.drawable.emoji_7);
        sEmojisMap.put("f8", R.drawable.emoji_8);
        sEmojisMap.put("f9", R.drawable.emoji_9);
        sEmojisMap.put("f10", R.drawable.emoji_10);
        sEmojisMap.put("f11", R.drawable.emoji_11);
        sEmojisMap.put("f12", R.drawable.emoji_12);
        sEmojisMap.put("f13", R.drawable.emoji_13);
        sEmojisMap.put("f14", R.drawable.emoji_14);
        sEmojisMap.put("f15", R.drawable.emoji_15);
        sEmojisMap.put("f16", R.drawable.emoji_16);
        sEmojisMap.put("f17", R.drawable.emoji_17);
        sEmojisMap.put("f18", R.drawable.emoji_18);
        sEmojisMap.put("f19", R.drawable.emoji_19);
        sEmojisMap.put("f20", R.drawable.emoji_20);
        sEmojisMap.put("f21", R.drawable.emoji_21);
        sEmojisMap.put("f22", R.drawable.emoji_22);
        sEmojisMap.put("f23", R.drawable.emoji_23);
        sEmojisMap.put("f24", R.drawable.emoji_24);
        sEmojisMap.put("f25", R.drawable.emoji_25);
        sEmojisMap.put("f26", R.drawable.emoji_26);
        sEmojisMap.put("f27", R.drawable.emoji_27);
        sEmojisMap.put("f28", R.drawable.emoji_28);
        sEmojisMap.put("f29", R.drawable.emoji_29);
        sEmojisMap.put("f30", R.drawable.emoji_30);
        sEmojisMap.put("f31", R.drawable.emoji_31);
        sEmojisMap.put("f32", R.drawable.emoji_32);
        sEmojisMap.put("f33", R.drawable.emoji_33);
        sEmojisMap.put("f34", R.drawable.emoji_34);
        sEmojisMap.put("f35", R.drawable.emoji_35);
        sEmojisMap.put("f36", R.drawable.emoji_36);
        sEmojisMap.put("f37", R.drawable.emoji_37);
        sEmojisMap.put("f38", R.drawable.emoji_38);
        sEmojisMap.put("f39", R.drawable.emoji_39);
        sEmojisMap.put("f40", R.drawable.emoji_40);
        sEmojisMap.put("f41", R.drawable.emoji_41);
        sEmojisMap.put("f42", R.drawable.emoji_42);
        sEmojisMap.put("f43", R.drawable.emoji_43);
        sEmojisMap.put("f44", R.drawable.emoji_44);
        sEmojisMap.put("f45", R.drawable.emoji_45);
        sEmojisMap.put("f46", R.drawable.emoji_46);
        sEmojisMap.put("f47", R.drawable.emoji_47);
        sEmojisMap.put("f48", R.drawable.emoji_48);
        sEmojisMap.put("f49", R.drawable.emoji_49);
        sEmojisMap.put("f50", R.drawable.emoji_50);
        sEmojisMap.put("f51", R.drawable.emoji_51);
        sEmojisMap.put("f52", R.drawable.emoji_52);
        sEmojisMap.put("f53", R.drawable.emoji_53);
        sEmojisMap.put("f54", R.drawable.emoji_54);
        sEmojisMap.put("f55", R.drawable.emoji_55);
        sEmojisMap.put("f56", R.drawable.emoji_56);

        //可爱表情
        sEmojisMap.put("v1", R.drawable.emoji_v1);
        sEmojisMap.put("v2", R.drawable.emoji_v2);
        sEmojisMap.put("v3", R.drawable.emoji_v3);
        sEmojisMap.put("v4", R.drawable.emoji_v4);
        sEmojisMap.put("v5", R.drawable.emoji_v5);
        sEmojisMap.put("v6", R.drawable.emoji_v6);
        sEmojisMap.put("v7", R.drawable.emoji_v7);
        sEmojisMap.put("v8", R.drawable.emoji_v8);
        sEmojisMap.put("v9", R.drawable.emoji_v9);
        sEmojisMap.put("v10", R.drawable.emoji_v10);
        sEmojisMap.put("v11", R.drawable.emoji_v11);
        sEmojisMap.put("v12", R.drawable.emoji_v12);
        sEmojisMap.put("v13", R.drawable.emoji_v13);
        sEmojisMap.put("v14", R.drawable.emoji_v14);
        sEmojisMap.put("v15", R.drawable.emoji_v15);
        sEmojisMap.put("v16", R.drawable.emoji_v16);
        sEmojisMap.put("v17", R.drawable.emoji_v17);
        sEmojisMap.put("v18", R.drawable.emoji_v18);
        sEmojisMap.put("v19", R.drawable.emoji_v19);
        sEmojisMap.put("v20", R.drawable.emoji_v20);
        sEmojisMap.put("v21", R.drawable.emoji_v21);
        sEmojisMap.put("v22", R.drawable.emoji_v22);
        sEmojisMap.put("v23", R.drawable.emoji_v23);
        sEmojisMap.put("v24", R.drawable.emoji_v24);
        //动画表情
        sEmojisMap.put("g1", R.drawable.emoji_g1);
        sEmojisMap.put("g2", R.drawable.emoji_g2);
        sEmojisMap.put("g3", R.drawable.emoji_g3);
        sEmojisMap.put("g4", R.drawable.emoji_g4);
        sEmojisMap.put("g5", R.drawable.emoji_g5);
        sEmojisMap.put("g6", R.drawable.emoji_g6);
        sEmojisMap.put("g7", R.drawable.emoji_g7);
        sEmojisMap.put("g8", R.drawable.emoji_g8);
        sEmojisMap.put("g9", R.drawable.emoji_g9);
        sEmojisMap.put("g10", R.drawable.emoji_g10);

        //level表情
        sEmojisMap.put("level0", R.drawable.icon_level_0);
        sEmojisMap.put("level1", R.drawable.icon_level_1);
        sEmojisMap.put("level2", R.drawable.icon_level_2);
        sEmojisMap.put("level3", R.drawable.icon_level_3);
        sEmojisMap.put("level4", R.drawable.icon_level_4);
        sEmojisMap.put("level5", R.drawable.icon_level_5);
        sEmojisMap.put("level6", R.drawable.icon_level_6);
        sEmojisMap.put("level7", R.drawable.icon_level_7);
        sEmojisMap.put("level8", R.drawable.icon_level_8);
        sEmojisMap.put("level9", R.drawable.icon_level_9);
        sEmojisMap.put("level10", R.drawable.icon_level_10);
        sEmojisMap.put("level11", R.drawable.icon_level_11);
        sEmojisMap.put("level12", R.drawable.icon_level_12);
        sEmojisMap.put("level13", R.drawable.icon_level_13);
        sEmojisMap.put("level14", R.drawable.icon_level_14);
        sEmojisMap.put("level15", R.drawable.icon_level_15);
        sEmojisMap.put("level16", R.drawable.icon_level_16);
        sEmojisMap.put("level17", R.drawable.icon_level_17);
        sEmojisMap.put("level18", R.drawable.icon_level_18);
        sEmojisMap.put("level19", R.drawable.icon_level_19);
        sEmojisMap.put("level20", R.drawable.icon_level_20);
        sEmojisMap.put("level21", R.drawable.icon_level_21);
        sEmojisMap.put("level22", R.drawable.icon_level_22);
        sEmojisMap.put("level23", R.drawable.icon_level_23);
        sEmojisMap.put("level24", R.drawable.icon_level_24);
        sEmojisMap.put("level25", R.drawable.icon_level_25);
        sEmojisMap.put("level26", R.drawable.icon_level_26);
        sEmojisMap.put("level27", R.drawable.icon_level_27);
        sEmojisMap.put("level28", R.drawable.icon_level_28);
        sEmojisMap.put("level29", R.drawable.icon_level_29);
        sEmojisMap.put("level30", R.drawable.icon_level_30);
        sEmojisMap.put("level31", R.drawable.icon_level_31);
        sEmojisMap.put("level32", R.drawable.icon_level_32);
        sEmojisMap.put("level33", R.drawable.icon_level_33);
        sEmojisMap.put("level34", R.drawable.icon_level_34);
        sEmojisMap.put("level35", R.drawable.icon_level_35);
        sEmojisMap.put("level36", R.drawable.icon_level_36);

        //主播level表情
        sEmojisMap.put("anchorlevel1", R.drawable.icon_anchor_1);
        sEmojisMap.put("anchorlevel2", R.drawable.icon_anchor_2);
        sEmojisMap.put("anchorlevel3", R.drawable.icon_anchor_3);
        sEmojisMap.put("anchorlevel4", R.drawable.icon_anchor_4);
        sEmojisMap.put("anchorlevel5", R.drawable.icon_anchor_5);
        sEmojisMap.put("anchorlevel6", R.drawable.icon_anchor_6);
        sEmojisMap.put("anchorlevel7", R.drawable.icon_anchor_7);
        sEmojisMap.put("anchorlevel8", R.drawable.icon_anchor_8);
        sEmojisMap.put("anchorlevel9", R.drawable.icon_anchor_9);
        sEmojisMap.put("anchorlevel10", R.drawable.icon_anchor_10);
        sEmojisMap.put("anchorlevel11", R.drawable.icon_anchor_11);
        sEmojisMap.put("anchorlevel12", R.drawable.icon_anchor_12);
        sEmojisMap.put("anchorlevel13", R.drawable.icon_anchor_13);
        sEmojisMap.put("anchorlevel14", R.drawable.icon_anchor_14);
        sEmojisMap.put("anchorlevel15", R.drawable.icon_anchor_15);
        sEmojisMap.put("anchorlevel16", R.drawable.icon_anchor_16);
        sEmojisMap.put("anchorlevel17", R.drawable.icon_anchor_17);
        sEmojisMap.put("anchorlevel18", R.drawable.icon_anchor_18);
        sEmojisMap.put("anchorlevel19", R.drawable.icon_anchor_19);
        sEmojisMap.put("anchorlevel20", R.drawable.icon_anchor_20);
        sEmojisMap.put("anchorlevel21", R.drawable.icon_anchor_21);
        sEmojisMap.put("anchorlevel22", R.drawable.icon_anchor_22);
        sEmojisMap.put("anchorlevel23", R.drawable.icon_anchor_23);
        sEmojisMap.put("anchorlevel24", R.drawable.icon_anchor_24);
        sEmojisMap.put("anchorlevel25", R.drawable.icon_anchor_25);
        sEmojisMap.put("anchorlevel26", R.drawable.icon_anchor_26);
        sEmojisMap.put("anchorlevel27", R.drawable.icon_anchor_27);
        sEmojisMap.put("anchorlevel28", R.drawable.icon_anchor_28);
        sEmojisMap.put("anchorlevel29", R.drawable.icon_anchor_29);
        sEmojisMap.put("anchorlevel30", R.drawable.icon_anchor_30);

        //房管
        sEmojisMap.put("roomadmin", R.drawable.icon_roomadmin);

        //官方房管
        sEmojisMap.put("officialadmin", R.drawable.icon_officialadmin);

        //VIP
        sEmojisMap.put("VIP", R.drawable.icon_vip);

        //Guardian
        sEmojisMap.put("Guardian", R.drawable.icon_guard_month);

    }

    /**
     * Get the resource ID for the given emoji key.
     *
     * @param context  the context
     * @param category the emoji key
     * @return the resource ID for the emoji
     */
    private static int getEmojiResource(Context context, String category) {
        // The key must be in the map: get returns null for an unknown key, and unboxing that null
        // throws NullPointerException.
        return sEmojisMap.get(category);
    }

    /**
     * Add each emoji in the given Spannable object.
     *
     * @param context        the context
     * @param text           the Spannable object containing the text to add emoji to
     * @param emojiSize      the pixel size for emoji
     * @param emojiAlignment the vertical alignment for emoji
     * @param textSize       the pixel size for non-emoji text
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int emojiAlignment, int textSize) {
        // Scans the whole text: start 0 and -1 for the limit.
        addEmojis(context, text, emojiSize, emojiAlignment, textSize, 0, -1, false);
    }

    /**
     * Add each emoji in the given Spannable object.
     *
     * @param context        the context
     * @param text           the Spannable object containing the text to add emoji to
     * @param emojiSize      the pixel size for emoji
     * @param emojiAlignment the vertical alignment for emoji
     * @param textSize       the pixel size for non-emoji text
     * @param start          the index to start scanning from
     * @param maxEmojiSize   the number of characters to scan after start, or -1 for the rest of the text
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int emojiAlignment, int textSize, int start, int maxEmojiSize) {
        addEmojis(context, text, emojiSize, emojiAlignment, textSize, start, maxEmojiSize, false);
    }

    /**
     * Add each emoji in the given Spannable object.
     *
     * @param context          the context
     * @param text             the Spannable object containing the text to add emoji to
     * @param emojiSize        the pixel size for emoji
     * @param emojiAlignment   the vertical alignment for emoji
     * @param textSize         the pixel size for non-emoji text
     * @param useSystemDefault whether use system default emoji
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int emojiAlignment, int textSize, boolean useSystemDefault) {
        // Scans the whole text. When useSystemDefault is true, nothing is added or removed.
        addEmojis(context, text, emojiSize, emojiAlignment, textSize, 0, -1, useSystemDefault);
    }

    /**
     * Add each emoji in the given Spannable object. Emoji are written as "[key]".
     *
     * @param context          the context
     * @param text             the Spannable object containing the text to add emoji to
     * @param emojiSize        the pixel size for emoji
     * @param emojiAlignment   the vertical alignment for emoji
     * @param textSize         the pixel size for non-emoji text
     * @param start            the index to start scanning from
     * @param maxEmojiSize     the number of characters to scan after start, or -1 for the rest of the text
     * @param useSystemDefault whether use system default emoji
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int emojiAlignment, int textSize, int start, int maxEmojiSize, boolean useSystemDefault) {
        // Returning here leaves any EmojiconSpans already on the text in place.
        if (useSystemDefault) {
            return;
        }

        int length = text.length();
        // Converts the character count into an end index that never exceeds the length. With
        // length 20 and start 5, a count of 4 gives end 9, while 15, -1 or anything larger gives
        // 20. Only where a key may begin is limited: a '[' before the end can pair with a ']'
        // after it.
        if (maxEmojiSize < 0 || maxEmojiSize >= length - start) {
            maxEmojiSize = length;
        } else {
            maxEmojiSize += start;
        }

        // remove existing emoji spans
        EmojiconSpan[] oldSpans = text.getSpans(0, length, EmojiconSpan.class);
        for (int i = 0; i < oldSpans.length; i++) {
            text.removeSpan(oldSpans[i]);
        }

        // Indices into this snapshot line up with positions in text, because spans do not change
        // characters. start must not be negative, or charAt throws.
        String strContent = text.toString();
        int i = start;
        while (i < maxEmojiSize) {
            // indexOf cannot return i here, because charAt(i) is '[', so "> i" only means a ']'
            // exists later in the text. In "[[f1]", the first '[' yields the key "[f1", which is
            // not found; the scan moves on one character and the second '[' yields "f1".
            if (strContent.charAt(i) == '[' && strContent.indexOf("]", i) > i) {
                String strFace = strContent.substring(i + 1, strContent.indexOf("]", i));
                // "[]" yields an empty key and is skipped. Unknown keys leave i unchanged, so the
                // text inside them is still scanned.
                if (!strFace.isEmpty() && sEmojisMap.containsKey(strFace)) {
                    int result = sEmojisMap.get(strFace);
                    // key plus both brackets
                    int len = strFace.length() + 2;
                    // A span is only attached for a positive id, but the key is skipped either
                    // way.
                    if (result > 0) {
                        EmojiconSpan span = new EmojiconSpan(context, result, emojiSize, emojiAlignment, textSize);
                        // With EXCLUSIVE_EXCLUSIVE, text typed right before or after the key does
                        // not extend the span.
                        text.setSpan(span, i, i + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Together with the i++ below, this moves i just past ']'. For "[f1]" at index
                    // 2, len is 4, i becomes 5 and then 6.
                    i += (len - 1);
                }
            }

            i++;
        }
    }
}
