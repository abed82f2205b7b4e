/*
 * Hands the dialog the gifts recorded in UserData.Current.AnchorGiftList, in reverse order of that
 * collection.
 */
package com.lanletia.xiutv.presenter;

import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.DialogGiftRecordView;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogGiftRecordPresent implements Presenter<DialogGiftRecordView> {
    private DialogGiftRecordView dialogGiftRecordView;

    @Override
    public void attachView(DialogGiftRecordView dialogGiftRecordView) {
        this.dialogGiftRecordView = dialogGiftRecordView;
    }

    @Override
    public void detachView() {
        this.dialogGiftRecordView = null;
    }

    public void getGiftRecord() {
        JSONArray array = new JSONArray();
        // When the collection is null nothing is sent to the view, so it keeps whatever it showed
        // before.
        if (UserData.Current.AnchorGiftList != null) {
            // The iterable is copied into a JSONArray first so it can be read by index below.
            for (JSONObject obj : UserData.Current.AnchorGiftList) {
                array.put(obj);
            }
            // newest first
            JSONArray giftArray = new JSONArray();
            // Walking from the last index down reverses the copy: a list a, b, c reaches the view
            // as c, b, a.
            for (int i = array.length() - 1; i >= 0; i--) {
                giftArray.put(array.optJSONObject(i));
            }
            dialogGiftRecordView.getGiftRecord(giftArray);
        }
    }
}
