/*
 * Row of user badges: a user-level icon, an anchor-level icon, and VIP, room-admin, official-admin
 * and guard badges. setUserIcon sets all of them in one call and hides each optional badge unless
 * its flag or guard type asks for it, while setUserLevel and setAnchorLevel change a single icon.
 * getLevelPic and getAnchorLevelPic turn level numbers into drawables looked up by name.
 */
package com.lanletia.xiutv.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanletia.xiutv.R;

// 用户等级显示控件
public class Module_LevelView extends LinearLayout
{
    // 变量
    private Context thisContext;

    private View imgVip;
    private View imgRoomAdmin;
    private View imgOfficialAdmin;
    private ImageView imgUserLevel;
    private ImageView imgAnchorLevel;
    private ImageView imgAnchorGuard;

    public Module_LevelView(Context context)
    {
        this(context, null);
        thisContext = context;
    }

    public Module_LevelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        thisContext = context;

        // 初始化界面
        LayoutInflater.from(context).inflate(R.layout.module_levelview, this, true);

        imgVip = findViewById(R.id.imgVip);
        imgRoomAdmin = findViewById(R.id.imgRoomAdmin);
        imgOfficialAdmin = findViewById(R.id.imgOfficialAdmin);
        imgUserLevel = (ImageView)findViewById(R.id.imgUserLevel);
        imgAnchorLevel = (ImageView)findViewById(R.id.imgAnchorLevel);
        imgAnchorGuard = (ImageView)findViewById(R.id.imgAnchorGuard);
    }

    public void setUserLevel(int user_level)
    {
        imgUserLevel.setImageResource(getLevelPic(thisContext, user_level));
        imgUserLevel.setVisibility(VISIBLE);
    }

    public void setAnchorLevel(int anchor_level)
    {
        imgAnchorLevel.setImageResource(getAnchorLevelPic(thisContext, anchor_level));
        imgAnchorLevel.setVisibility(VISIBLE);
    }

    public void setUserIcon(int user_level, int anchor_level)
    {
        // Short form: shows both level icons and hides the VIP, admin, official-admin and guard
        // badges, since guard type -1 matches neither 1 nor 2.
        setUserIcon(user_level, anchor_level, false, false, false, -1);
    }

    /**
     * Each optional badge is set GONE before its flag is checked, so calling again with different
     * values drops badges left from an earlier call.
     */
    public void setUserIcon(int user_level, int anchor_level, boolean is_vip, boolean is_admin, boolean is_official_admin, int guard_type)
    {
        // 用户等级
        imgUserLevel.setImageResource(getLevelPic(thisContext, user_level));
        imgUserLevel.setVisibility(VISIBLE);

        // 主播等级
        imgAnchorLevel.setImageResource(getAnchorLevelPic(thisContext, anchor_level));
        imgAnchorLevel.setVisibility(VISIBLE);

        // VIP
        imgVip.setVisibility(GONE);
        if(is_vip)
            imgVip.setVisibility(VISIBLE);

        // 是否为房管
        imgRoomAdmin.setVisibility(GONE);
        if(is_admin)
            imgRoomAdmin.setVisibility(VISIBLE);

        // 是否是官方管理
        imgOfficialAdmin.setVisibility(GONE);
        if(is_official_admin)
            imgOfficialAdmin.setVisibility(VISIBLE);

        // 守护类型
        imgAnchorGuard.setVisibility(GONE);
        // Guard type 1 shows the month drawable and 2 shows the year drawable; any other value
        // leaves the guard badge hidden.
        if (guard_type == 1) {
            imgAnchorGuard.setImageResource(R.drawable.icon_guard_month);
            imgAnchorGuard.setVisibility(VISIBLE);
        }
        else if (guard_type == 2) {
            imgAnchorGuard.setImageResource(R.drawable.icon_guard_year);
            imgAnchorGuard.setVisibility(VISIBLE);
        }
    }

    // 获取用户等级图标
    public int getLevelPic(Context context, int level)
    {
        // Levels 1 to 36 map to drawables named by number, so level 12 gives icon_level_12; zero,
        // negative levels and 37 or more fall back to icon_level_0. If no drawable has the built
        // name, getIdentifier returns 0.
        if(level <= 0 || level >= 37)
            return R.drawable.icon_level_0;
        int id = context.getResources().getIdentifier("icon_level_" + level, "drawable", context.getPackageName());
        return id;
    }

    // 获取主播等级图标
    public int getAnchorLevelPic(Context context, int anchor_level)
    {
        // Anchor levels 1 to 30 map to icon_anchor_N; any other value returns 0, which
        // setImageResource treats as no image, so the anchor icon is made visible but stays empty.
        if(anchor_level <= 0 || anchor_level >= 31)
            return 0;
        int id = context.getResources().getIdentifier("icon_anchor_" + anchor_level, "drawable", context.getPackageName());
        return id;
    }
}
