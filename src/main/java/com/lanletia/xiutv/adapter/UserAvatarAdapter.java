package com.lanletia.xiutv.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.b.a.a.a.c_2;
import com.b.a.a.a.e_2;
import com.jakewharton.rxbinding.a.f;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.model.User;
import com.lanletia.xiutv.utils.APPUtils;

import java.util.ArrayList;

/**
 * Single-layout adapter for a row of user avatars.
 */
public class UserAvatarAdapter extends c_2<User, e_2> {
    private Activity activity;

    public UserAvatarAdapter(Activity activity) {
        super(R.layout.useravataradapter_item, new ArrayList<>());
        this.activity = activity;
    }

    @Override
    protected void convert(final e_2 baseViewHolder, final User user) {
        // The guard and VIP flags are always bound as false here.
        baseViewHolder.a(R.id.vHasGuard, false).a(R.id.vHasVIP, false)
                .b(R.id.imgUserAvatar, 0).a(R.id.vContent, user);
        // Deferred until layout so the height, and the half-height corner value, are known.
        baseViewHolder.d(R.id.imgUserAvatar).post(new Runnable() {
            @Override
            public void run() {
                APPUtils.displayImage(APPUtils.createUserAvatar(user.getUser_ID()),
                        (ImageView) baseViewHolder.d(R.id.imgUserAvatar), true, activity.getBaseContext(), (baseViewHolder.d(R.id.imgUserAvatar).getHeight()) / 2);
            }
        });
        // Opens the user card for the User read back from the view tag, passing -1, -1 and false
        // as fixed arguments.
        f.d(baseViewHolder.d(R.id.vContent)).map(v -> baseViewHolder.d(R.id.vContent)).subscribe(view -> {
            User user1 = (User) view.getTag();
            APPUtils.Dialog_UserInfoCard_To(activity, user1.getUser_ID(), user1.getNickName(), -1, user1.getLevel(), -1, false);
        });
    }
}
