/*
 * Bottom-anchored, full-width dialog that shows a list of strings with a cancel button. Items and
 * the click listener are set on the instance before it is shown. onCreate then inflates the
 * layout, builds the adapter from the current items and pins the window to the bottom. A tap
 * passes the dialog and the row position to the listener, and cancel dismisses the dialog.
 */
package cn.veldevex.app.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.adapter.BottomListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BottomListDialog extends Dialog {
    private ListView mListView;
    private TextView mTvCancel;
    private List<String> mItems;
    private OnItemClickListener mOnItemClickListener;

    public BottomListDialog(Context context) {
        super(context, R.style.NoTitleAndTransparentDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_list_dialog_covid_view);
        initViews();
        // Items are read here, when the dialog is first created, so setItems must be called before
        // the first show to take effect.
        BottomListAdapter adapter = new BottomListAdapter(getContext(), mItems);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is looked up at tap time, so it may be set or replaced after
                // creation; a tap does not dismiss the dialog on its own.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(BottomListDialog.this, position);
                }

            }
        });

        // Window attributes are applied after setContentView so the dialog spans the full width,
        // sits at the bottom and sizes to its content.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public void initViews() {
        mListView = (ListView) findViewById(R.id.list_view);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }


    public void setItems(List<String> items) {
        // Stores the caller's list reference as given.
        mItems = items;
    }

    public void setItems(String[] items) {
        // A null or empty array leaves the previous items in place rather than clearing them.
        if (items != null && items.length > 0) {
            mItems = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                mItems.add(items[i]);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BottomListDialog dialog, int position);
    }
}
