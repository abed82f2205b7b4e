/*
 * Binds User items into a list with two row layouts: type 3 rows show only the nickname as a
 * label, and type 4 rows show nickname, level icon and avatar, and open a user info card when
 * tapped. Each row's layout follows the item type the User reports, as registered in the
 * constructor.
 */
package com.lanletia.xiutv.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding.view.RxView;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.model.User;
import com.lanletia.xiutv.utils.APPUtils;

import java.util.ArrayList;

import rx.functions.Action1;
import rx.functions.Func1;

public class UserListAdapter extends BaseMultiItemQuickAdapter<User, BaseViewHolder> {

    private Activity activity;

    public UserListAdapter(Activity activity) {
        // Starts with an empty list, so nothing shows until data is set on the adapter.
        super(new ArrayList<>());
        this.activity = activity;
        // Type 4 maps to the full user row and type 3 to the label row; convert switches on these
        // same numbers, so a new type needs both a layout here and a case there.
        addItemType(4, R.layout.dialog_userlist_item);
        addItemType(3, R.layout.dialog_userlist_item_tag);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, User user) {
        switch (baseViewHolder.getItemViewType()) {
            case 3:
                baseViewHolder.setText(R.id.txtUserType, user.getNickName());
                break;
            case 4:
                //用户名
                baseViewHolder.setText(R.id.txtUserName, user.getNickName())
                        //等级
                        .setImageResource(R.id.imgUserLevel, APPUtils.getLevelPic(activity, user.getLevel()))
                        //放入
                        .setTag(R.id.vContent, user);
                //加载头像
                baseViewHolder.getView(R.id.imgUserAvatar).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs once the view has handled the posted task, so the avatar's laid-out
                        // height is known; half of it is passed along with the image address built
                        // from the user ID.
                        APPUtils.displayImage(APPUtils.createUserAvatar(user.getUser_ID()),
                                (ImageView) baseViewHolder.getView(R.id.imgUserAvatar), activity.getBaseContext(),
                                baseViewHolder.getView(R.id.imgUserAvatar).getHeight() / 2);
                    }
                });
                //点击用户列表
                RxView.clicks(baseViewHolder.getView(R.id.vContent)).map(new Func1<Void, View>() {
                    @Override
                    public View call(Void aVoid) {
                        // The click is turned into the row view itself, so its tag, the User
                        // stored during binding, can be read when the click arrives.
                        return baseViewHolder.getView(R.id.vContent);
                    }
                }).subscribe(new Action1<View>() {
                    @Override
                    public void call(View view) {
                        // The User comes from the view's tag rather than the bound parameter; the
                        // two -1 arguments and the false flag are the same for every row.
                        User tag = (User) view.getTag();
                        APPUtils.Dialog_UserInfoCard_To(activity, tag.getUser_ID(), tag.getNickName(), -1, tag.getLevel(), -1, false);
                    }
                });
                break;
        }
    }
}
