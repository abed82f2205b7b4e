/*
 * Search screen showing a hot-room list and keyword search results in two separate lists.
 * onCreateView wires the views, attaches SearchPresent and sets the shared flag
 * UserData.Reload.Fragment_Search. onSupportVisible then runs PageInit, which clears that flag and
 * asks for hot searches, so later visits skip the request unless the flag is set again. Pressing
 * the keyboard's search action sends non-empty text to the presenter. Replies arrive through
 * getHotSearch and getSearchResult, and each one replaces the contents of its own adapter.
 */
package com.lanletia.xiutv.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.adapter.SearchListAdapter;
import com.lanletia.xiutv.model.RoomInfo;
import com.lanletia.xiutv.presenter.SearchPresent;
import com.lanletia.xiutv.utils.FragmentBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.SearchView;

import java.util.List;

import rx.functions.Action1;

public class Fragment_Main_Search extends FragmentBase implements SearchView {

    //按钮相关
    private EditText etSearchContent;
    private TextView txtSearchTag;
    private TextView txtSearchResult;
    private RecyclerView mRecyclerView;
    private RecyclerView mResultRecyclerView;

    //列表适配
    private SearchListAdapter searchListAdapter;
    /**
     * A second adapter instance keeps search results from overwriting the hot list.
     */
    private SearchListAdapter resultListAdapter;

    private SearchPresent searchPresent;

    public static Fragment_Main_Search newInstance() {
        Bundle args = new Bundle();
        Fragment_Main_Search fragment = new Fragment_Main_Search();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载布局到容器
        final View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        Init(rootView);
        InitView(rootView);

        //设置页面Presenter对应View接口
        searchPresent = new SearchPresent();
        searchPresent.attachView(this); //绑定注册到View接口
        // Setting the flag here makes the first onSupportVisible load the hot searches.
        UserData.Reload.Fragment_Search = true;
        return rootView;
    }


    public void InitView(final View rootView) {
        //初始化对应界面
        etSearchContent = (EditText) rootView.findViewById(R.id.etSearchContent);
        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionid, KeyEvent event) {
                // The action is consumed (true) only when a search is sent; empty input and any
                // other editor action return false, leaving default handling to the EditText.
                boolean handled = false;
                if (actionid == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etSearchContent.getText())) {
                        ToastUtils.show(thisContext, "查询内容为空..");
                        hideKeyboard(thisContext);
                    } else {
                        // TextUtils.isEmpty only rejects zero-length text, so input such as "  "
                        // is sent as typed.
                        searchPresent.getSearchResult(etSearchContent.getText().toString());
                        hideKeyboard(thisContext);
                        handled = true;
                    }
                }
                return handled;
            }
        });

        txtSearchTag = (TextView) rootView.findViewById(R.id.txtSearchTag);
        txtSearchResult = (TextView) rootView.findViewById(R.id.txtSearchResult);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        mResultRecyclerView = (RecyclerView) rootView.findViewById(R.id.mResultRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(thisContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Each RecyclerView needs its own LayoutManager; RecyclerView does not allow one manager
        // to be attached to two lists.
        LinearLayoutManager SearchlayoutManager = new LinearLayoutManager(thisContext);
        SearchlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mResultRecyclerView.setLayoutManager(SearchlayoutManager);

        //热搜相关的适配
        searchListAdapter = new SearchListAdapter(thisActivity); //Context上下文
        mRecyclerView.setAdapter(searchListAdapter);
        //搜索结果的适配
        resultListAdapter = new SearchListAdapter(thisActivity); //Context上下文
        mResultRecyclerView.setAdapter(resultListAdapter);

    }

    public void PageInit() {
        if (UserData.Reload.Fragment_Search) {
            UserData.Reload.Fragment_Search = false;
            //刷新热门搜索
            searchPresent.getHotSearch();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //设置可见状态的页面加载
        PageInit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        searchPresent.detachView();
    }

    @Override
    public void getHotSearch(List<RoomInfo> list) {
        //热门直播搜索返回
        searchListAdapter.getData().clear();
        searchListAdapter.setNewData(list);
    }

    @Override
    public void getSearchResult(List<RoomInfo> list) {
        //搜索结果返回
        if (list.size() == 0) {
            // An empty result only changes the heading; the adapter below is still cleared, so
            // earlier results do not remain.
            txtSearchResult.setText("搜索结果为空");
        } else {
            txtSearchResult.setText("搜索结果");
        }
        resultListAdapter.getData().clear();
        resultListAdapter.setNewData(list);
    }



    public void hideKeyboard(Context context) {
        // The cast requires an Activity context, as passed from the editor listener; a null
        // context does nothing.
        Activity activity = (Activity) context;
        if (activity != null) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when an input method is active and some view has focus,
            // using that view's window token.
            if (imm.isActive() && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public Action1<View> OC_Button = view -> {
    };

}
