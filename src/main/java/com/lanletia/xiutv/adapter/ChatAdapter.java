/*
 * Renders chat room messages in three row layouts chosen by item type: 1 for notices, 3 for user
 * chat lines and 4 for gift messages. Each row's text passes through emoji before display. The
 * ChatMessage is stored as the tag of the row's clickable text view. A click maps back to that
 * view, so the shared OC_UserInfoCard action can read the message and open the sender's info card.
 */
package com.lanletia.xiutv.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding.view.RxView;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.model.ChatMessage;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.face.EmojiconHandler;

import java.util.ArrayList;

import rx.functions.Action1;

public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {

    private Activity activity;


    //弹出用户信息卡
    private Action1<View> OC_UserInfoCard = (View view) -> {
        ChatMessage _msg = (ChatMessage) view.getTag();
        // A message without a positive user id or without a name opens no card, so such rows do
        // nothing when tapped.
        if (_msg != null && _msg.getUserid() > 0 && _msg.getUsername() != null) {
            APPUtils.Dialog_UserInfoCard_To(activity, _msg.getUserid(), _msg.getUsername(), -1, _msg.getUserlLevel(), -1, false);
        }
    };

    public ChatAdapter(Activity activity) {
        super(new ArrayList<>());
        this.activity = activity;
        // convert's switch handles only these three type numbers; a message reporting any other
        // type falls to default and its row is left unbound.
        addItemType(1, R.layout.chatadapter_item_notify);
        addItemType(3, R.layout.chatadapter_item_chat);
        addItemType(4, R.layout.chatadapter_item_gift);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatMessage mBean) {
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                baseViewHolder.setText(R.id.txtNotify, emoji(baseViewHolder, R.id.txtNotify, mBean.getWelcomeString()))
                        .setTag(R.id.txtNotify, mBean);
                // RxView.clicks installs a click listener on the view, so rebinding a recycled row
                // replaces the earlier listener; the map step passes the view, not the click
                // event, to OC_UserInfoCard.
                RxView.clicks(baseViewHolder.getView(R.id.txtNotify))
                        .map(c -> baseViewHolder.getView(R.id.txtNotify))
                        .subscribe(OC_UserInfoCard);
                break;
            case 3:
                // The username and the message are HTML-escaped before Html.fromHtml, so user text
                // such as "<b>" shows literally and only the fixed font tag colours the name; a
                // level 3 user "Ann" saying hi gives "[level3] " followed by the coloured "Ann"
                // and " hi".
                baseViewHolder.setText(R.id.txtUserContent, emoji(baseViewHolder, R.id.txtUserContent, Html.fromHtml(getUserPrefix(mBean) + "<font color='#ffff83'>" + htmlText(mBean.getUsername()) + "</font> " + htmlText(mBean.getMsgContent()))))
                        .setTag(R.id.txtUserContent, mBean);

                RxView.clicks(baseViewHolder.getView(R.id.txtUserContent))
                        .map(c -> baseViewHolder.getView(R.id.txtUserContent))
                        .subscribe(OC_UserInfoCard);
                break;
            case 4:
                // Gift rows put the level code directly before the name, for example "[level7]
                // Bob".
                baseViewHolder.setText(R.id.txtUserName, emoji(baseViewHolder, R.id.txtUserName, "[level" + mBean.getUserlLevel() + "] " + mBean.getUsername()))
                        .setText(R.id.TxtReceiverName, mBean.getGiftName())
                        .setText(R.id.txtGiftNum, "" + mBean.getGiftCount())
                        .setTag(R.id.txtUserName, mBean);
                RxView.clicks(baseViewHolder.getView(R.id.txtUserName))
                        .map(c -> baseViewHolder.getView(R.id.txtUserName))
                        .subscribe(OC_UserInfoCard);
                break;
            default:
                break;
        }


    }

    /** The row's [fN], [levelN], [VIP]... codes shown as their images, as high as the row's text. */
    private CharSequence emoji(BaseViewHolder holder, int id, CharSequence text) {
        // The text size in pixels, truncated to an int, is passed twice to addEmojis.
        int size = (int) ((TextView) holder.getView(id)).getTextSize();
        Spannable spannable = new SpannableString(text);
        EmojiconHandler.addEmojis(activity, spannable, size, DynamicDrawableSpan.ALIGN_BASELINE, size);
        return spannable;
    }

    private static String htmlText(Object value) {
        // String.valueOf turns null into the text "null", so a missing name or message is shown as
        // "null" instead of throwing.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    public String getUserPrefix(ChatMessage mBean) {
        StringBuilder sb = new StringBuilder();
        // An anchor gets only its anchor level code. Any other user gets the user level followed
        // by one code per role flag, in the fixed order officialadmin, roomadmin, VIP, Guardian; a
        // level 4 VIP gives "[level4] [VIP] ".
        if (mBean.getAnchorLevel() > 0) {
            sb.append("[anchorlevel" + mBean.getAnchorLevel() + "] ");
        } else {
            sb.append("[level" + mBean.getUserlLevel() + "] " +
                    (mBean.isOfficialAdmin() ? "[officialadmin] " : "") +
                    (mBean.isRoomAdmin() ? "[roomadmin] " : "") +
                    (mBean.isVip() ? "[VIP] " : "") +
                    (mBean.isGuardian() ? "[Guardian] " : ""));
        }


        return sb.toString();
    }
}
