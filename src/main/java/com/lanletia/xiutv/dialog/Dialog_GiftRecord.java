/*
 * Full-screen dialog listing an anchor's gift records. The constructor builds the list and back
 * button, attaches a DialogGiftRecordPresent and asks it for the records at once. The presenter
 * answers through getGiftRecord, and dismissing the dialog detaches it.
 */
package com.lanletia.xiutv.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.adapter.GiftRecordAdapter;
import com.lanletia.xiutv.presenter.DialogGiftRecordPresent;
import com.lanletia.xiutv.view.DialogGiftRecordView;

import org.json.JSONArray;

/**
 * 主播礼物记录弹窗
 */
public class Dialog_GiftRecord extends DialogFullBase implements DialogGiftRecordView {

    private Activity activity;
    private RecyclerView rvGiftRecord;
    private DialogGiftRecordPresent present;

    public Dialog_GiftRecord(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        this.setContentView(R.layout.dialog_giftrecord);
        rvGiftRecord = (RecyclerView) findViewById(R.id.rvGiftRecord);
        // The list needs a layout manager before an adapter can show rows.
        rvGiftRecord.setLayoutManager(new LinearLayoutManager(activity));
        View vGiftRecordBack = findViewById(R.id.vGiftRecordBack);
        RxView.clicks(vGiftRecordBack).subscribe(aVoid -> dismiss());
        present = new DialogGiftRecordPresent();
        present.attachView(this);
        present.getGiftRecord();
    }

    @Override
    public void getGiftRecord(JSONArray jsonArray) {
        // Each answer replaces the whole adapter with one over the new array.
        rvGiftRecord.setAdapter(new GiftRecordAdapter(activity, jsonArray));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Detached on every dismiss, including the one from the back button.
        present.detachView();
    }
}
