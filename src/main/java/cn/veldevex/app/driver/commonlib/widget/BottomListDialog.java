/*
 * A dialog pinned to the bottom of the screen, full width and wrapping its content, lists strings
 * above a cancel text. The adapter is built from mItems once, in onCreate, which runs on the first
 * show. Items must therefore be set before that, because a later setItems call replaces mItems
 * without reaching the existing adapter. Item clicks report the dialog and the position to
 * OnItemClickListener without dismissing it, while cancel dismisses.
 */
package cn.veldevex.app.driver.commonlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.adapter.BottomListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BottomListDialog extends Dialog {
    private List<String> mItems;
    private ListView mListView;
    private OnItemClickListener mOnItemClickListener;
    private TextView mTvCancel;

    public BottomListDialog(Context context) {
        super(context, R.style.NoTitleAndTransparentDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_list_dialog_view);
        initViews();
        // The adapter receives whatever list mItems refers to at this moment.
        BottomListAdapter adapter = new BottomListAdapter(getContext(), mItems);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener is read at click time. The dialog itself is passed so the listener
                // can dismiss it if needed.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(BottomListDialog.this, i);
                }

            }
        });

        // The window attributes are changed after setContentView, so the bottom gravity and full
        // width apply to the inflated content.
        Window window = getWindow();
        //获得window窗口的属性
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        //设置窗口宽度为充满全屏
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗口
        window.setAttributes(params);
    }

    public void initViews() {
        mListView = (ListView) findViewById(R.id.list_view);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * The list is stored by reference, so if this is set before onCreate the adapter works on the
     * caller's own list.
     */
    public void setItems(List<String> items) {
        mItems = items;
    }

    /**
     * @param items The contents in which they are displayed, are shown in the order of the arrays
     */
    public void setItems(String[] items) {
        // A null or empty array leaves mItems as it was, so earlier items stay. Otherwise a new
        // list copies the elements in array order.
        if (items != null && items.length > 0) {
            mItems = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                mItems.add(items[i]);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Handles callback events for clicks on the list items
         *
         * @param dialog
         * @param position
         */
        void onItemClick(BottomListDialog dialog, int position);
    }
}
