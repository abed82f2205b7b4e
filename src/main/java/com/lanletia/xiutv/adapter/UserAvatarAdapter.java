/*
 * Shows users as a list of avatars in a single layout. Each bind hides the guard and VIP markers,
 * clears the avatar, stores the user as the tag on vContent, and loads the avatar after layout.
 * Tapping an avatar opens the user info card dialog for that user, passing -1 and false for the
 * arguments it does not fill.
 */
package com.lanletia.xiutv.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding.view.RxView;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.model.User;
import com.lanletia.xiutv.utils.APPUtils;

import java.util.ArrayList;

public class UserAvatarAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    private Activity activity;

    public UserAvatarAdapter(Activity activity) {
        super(R.layout.useravataradapter_item, new ArrayList<>());
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final User user) {
        // Guard and VIP markers are always hidden here, and clearing the avatar stops a recycled
        // row from showing an old picture.
        baseViewHolder.setVisible(R.id.vHasGuard, false).setVisible(R.id.vHasVIP, false)
                .setImageResource(R.id.imgUserAvatar, 0).setTag(R.id.vContent, user);
        // Posting waits for layout so that half the measured height is available; this overload
        // also takes an extra true flag.
        baseViewHolder.getView(R.id.imgUserAvatar).post(new Runnable() {
            @Override
            public void run() {
                APPUtils.displayImage(APPUtils.createUserAvatar(user.getUser_ID()),
                        (ImageView) baseViewHolder.getView(R.id.imgUserAvatar), true, activity.getBaseContext(), (baseViewHolder.getView(R.id.imgUserAvatar).getHeight()) / 2);
            }
        });
        // The click reads the user back from the vContent tag set above and passes its id,
        // nickname and level to the dialog.
        RxView.clicks(baseViewHolder.getView(R.id.vContent)).map(v -> baseViewHolder.getView(R.id.vContent)).subscribe(view -> {
            User tag = (User) view.getTag();
            APPUtils.Dialog_UserInfoCard_To(activity, tag.getUser_ID(), tag.getNickName(), -1, tag.getLevel(), -1, false);
        });
    }
}
