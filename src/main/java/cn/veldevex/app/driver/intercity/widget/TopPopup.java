/*
 * Shows a full-screen dimmed drop-down holding a list of DropMenu entries below an anchor view.
 * The constructor inflates the layout, sizes the inner panel by type, and sets up the window. show
 * builds the PopupAdapter on its first call and then positions the window. Lifting a touch outside
 * the panel closes it.
 */
package cn.veldevex.app.driver.intercity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.model.DropMenu;

import java.util.ArrayList;

public class TopPopup extends PopupWindow {
    private View myMenuView;
    private Context myContext;
    private LinearLayout popupLL;
    private int myWidth, myHeight;
    private ArrayList<DropMenu> myItems;
    private ListView myLv;
    private AdapterView.OnItemClickListener myOnItemClickListener;
    private int myType;
    private LayoutInflater inflater = null;
    private PopupAdapter adapter;
    /**
     * Only its initializer sets it and show clears it, so the adapter is created once; later edits
     * to the same item list are not picked up by rebuilding it.
     */
    private boolean myIsDirty = true;//是否是脏数据

    public TopPopup(Context context) {
    }

    /**
     * Reads width as the space the panel is split over, and passes height through unused by the
     * layout code shown.
     */
    public TopPopup(Context context, int width, int height, AdapterView.OnItemClickListener listener, ArrayList<DropMenu> itemList, int type) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myMenuView = inflater.inflate(R.layout.top_popup, null);
        this.myContext = context;
        this.myItems = itemList;
        this.myOnItemClickListener = listener;
        this.myType = type;
        this.myWidth = width;
        this.myHeight = height;
        initWidget();
        setPopup();
    }

    private void initWidget() {
        myLv = (ListView) myMenuView.findViewById(R.id.popup_lv);
        popupLL = (LinearLayout) myMenuView.findViewById(R.id.popup_layout);
        myLv.setOnItemClickListener(myOnItemClickListener);


        // Type 1 pins the panel to the left quarter and type 2 to the right quarter. With a width
        // of 1080, the panel is 270 wide and the margin on the other side is 810. Any other type
        // keeps the size from the layout, whose panel must sit in a RelativeLayout for the casts.
        if (myType == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupLL.getLayoutParams();
            layoutParams.width = (int) (myWidth * 1.0 / 4);
            layoutParams.setMargins(0, 0, (int) (myWidth * 3.0 / 4), 0);
            popupLL.setLayoutParams(layoutParams);
        } else if (myType == 2) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupLL.getLayoutParams();
            layoutParams.width = (int) (myWidth * 1.0 / 4);
            layoutParams.setMargins((int) (myWidth * 3.0 / 4), 0, 0, 0);
            popupLL.setLayoutParams(layoutParams);
        }
    }

    /**
     * Width and height both match the parent, so the window covers the screen and the
     * semi-transparent background dims everything around the panel.
     */
    private void setPopup() {
        //设置弹窗的View
        this.setContentView(myMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置背景
        this.setBackgroundDrawable(new ColorDrawable(0x80202020));
        //设置事件监听，屏幕点击
        this.myMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int height = popupLL.getBottom();//LinearLayout距离Popupwindow最底部的高度
                int left = popupLL.getLeft();
                int right = popupLL.getRight();

                int y = (int) motionEvent.getY();//点击位置在Popupwindow的Y坐标
                int x = (int) motionEvent.getX();//点击位置在Popupwindow的X坐标
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {//手指抬起时
                    // Only a release below the panel or to either side of it dismisses the window;
                    // y is never compared with the panel's top.
                    if (y > height || x < left || x > right) {//如果在Linearlayout弹窗的底部或者左右两边
                        dismiss();
                    }
                }

                // Returning true consumes every touch that reaches the backdrop, not only the
                // release.
                return true;
            }
        });
    }

    public void show(View view){
        if (myIsDirty){//如果是脏数据就进去更新
            myIsDirty = false;

            // The adapter gets the same type, so text alignment matches the side the panel was
            // placed on.
            adapter = new PopupAdapter(myContext,myItems,myType);
            myLv.setAdapter(adapter);
        }
        // Before Android N, showAsDropDown is used directly. From N on, the window is placed by
        // screen coordinates at the anchor's bottom edge with x fixed at 0. For example, an anchor
        // at screen y 200 with height 96 puts the window's top at 296.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.showAsDropDown(view);
        } else {
            int[] a = new int[2];
            view.getLocationOnScreen(a);
            int x = a[0];
            int y = a[1];
            this.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
        }
    }
}
