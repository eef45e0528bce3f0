/*
 * A custom title bar inflates layout_actionbar into itself and exposes setters for the title, the
 * left and right texts, image buttons, circular images, a logo and a right-hand container with its
 * own text and image. The constructor finds every child view once and applies the optional title
 * attribute. After that, each setter writes to one child. The image setters treat -1 as "hide" and
 * otherwise set the drawable and show the view. The setLlRight image and text setters change
 * content only, while setLlRightLayoutVisibility controls the whole container. Only a (Context,
 * AttributeSet) constructor is declared.
 */
package cn.veldevex.app.driver.commonlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.R;

/**
 * 自定义标题栏
 */
public class ActionBar extends RelativeLayout {
	private TextView tvTitle;
	private ImageView ivLogo;
	private LayoutInflater mInflater;
	private LinearLayout mBarView;
	private TextView tvLeft,tvRight;
	private ImageButton ibLeft,ibRight,ibRightItem;
	private CircularImageView ivCircularLeft,ivCircularRight;
	private final LinearLayout llRight;
	private final TextView llTvRight;
	private final ImageView llIvRight;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The root is inflated without a parent, so its own layout_ attributes in the XML are not
		// applied, and addView gives it RelativeLayout default parameters.
		mBarView = (LinearLayout) mInflater.inflate(R.layout.layout_actionbar, null);
		this.addView(mBarView);
		ivCircularLeft = (CircularImageView) mBarView.findViewById(R.id.iv_circular_left);
		ivCircularRight = (CircularImageView) mBarView.findViewById(R.id.iv_circular_right);
		ibLeft = (ImageButton) mBarView.findViewById(R.id.ib_left);
		ibRight = (ImageButton) mBarView.findViewById(R.id.ib_right);
		ibRightItem = (ImageButton) mBarView.findViewById(R.id.ib_right_item);
		tvLeft = (TextView) mBarView.findViewById(R.id.tv_left);
		tvRight = (TextView) mBarView.findViewById(R.id.tv_right);
		tvTitle = (TextView) mBarView.findViewById(R.id.tv_title);
		ivLogo = (ImageView) mBarView.findViewById(R.id.iv_logo);
		llRight = mBarView.findViewById(R.id.ll_right);
		llTvRight = mBarView.findViewById(R.id.ll_tv_right);
		llIvRight = mBarView.findViewById(R.id.ll_iv_right);
		// Attributes are read after tvTitle is found, so setTitle can use it. The title is applied
		// only when the attribute is present; otherwise the layout's text stays. recycle releases
		// the TypedArray.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ActionBar);
		String mTitle = a.getString(R.styleable.ActionBar_title);
		if (mTitle != null) this.setTitle(mTitle);
		a.recycle();
	}


	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}

	/**
	 * The int overload takes a string resource id, not literal text.
	 */
	public void setTitle(int title) {
		tvTitle.setText(title);
	}

	/**
	 * Only -1 hides the view. Any other value, including 0, is passed to setImageResource and the
	 * view is made visible; 0 leaves it visible with no image.
	 */
	public void setLeftCircular(int resid) {
		if (resid != -1) {
			ivCircularLeft.setImageResource(resid);
			ivCircularLeft.setVisibility(View.VISIBLE);
		} else {
			ivCircularLeft.setVisibility(View.GONE);
		}
	}
	
	public void setLeftCircularClickListener(View.OnClickListener listener) {
		ivCircularLeft.setOnClickListener(listener);
	}

	public void setLeftText(CharSequence text) {
		tvLeft.setText(text);
	}

	public void setLeftText(int resid) {
		tvLeft.setText(resid);
	}
	
	public void setRightText(CharSequence text) {
		tvRight.setText(text);
	}

	public void setRightText(int resid) {
		tvRight.setText(resid);
	}

	public void setLeftImg(int resid) {
		if (resid != -1) {
			ibLeft.setImageResource(resid);
			ibLeft.setVisibility(View.VISIBLE);
		} else {
			ibLeft.setVisibility(View.GONE);
		}
	}

	public void setRightCircular(int resid) {
		if (resid != -1) {
			ivCircularRight.setImageResource(resid);
			ivCircularRight.setVisibility(View.VISIBLE);
		} else {
			ivCircularRight.setVisibility(View.GONE);
		}
	}
	
	public void setRightCircularClickListener(View.OnClickListener listener) {
		ivCircularRight.setOnClickListener(listener);
	}
	
	/**
	 * The argument is a color resource id resolved through the resources, not a color value.
	 */
	public void setRightTextColor(int textResId){
		tvRight.setTextColor(getResources().getColor(textResId));
	}
	
	/**
	 * This listener is set only on the left image button; the left text and the left circular
	 * image have their own setters.
	 */
	public void setLeftClickListener(View.OnClickListener listener) {
		ibLeft.setOnClickListener(listener);
	}
	
	public void setLeftTextClickListener(View.OnClickListener listener) {
		tvLeft.setOnClickListener(listener);
	}
	
	public void setRightImg(int resid) {
		if (resid != -1) {
			ibRight.setImageResource(resid);
			ibRight.setVisibility(View.VISIBLE);
		} else {
			ibRight.setVisibility(View.GONE);
		}
	}
	
	public void setRightClickListener(View.OnClickListener listener) {
		ibRight.setOnClickListener(listener);
	}
	
	public void setRightTextClickListener(View.OnClickListener listener) {
		tvRight.setOnClickListener(listener);
	}
	
	/**
	 * The right item is a separate image button from ibRight and follows the same -1 rule.
	 */
	public void setRightItemImg(int resid) {
		if (resid != -1) {
			ibRightItem.setImageResource(resid);
			ibRightItem.setVisibility(View.VISIBLE);
		} else {
			ibRightItem.setVisibility(View.GONE);
		}
	}

	public void setRightItemClickListener(View.OnClickListener listener) {
		ibRightItem.setOnClickListener(listener);
	}

	public void setLogoImg(int resid) {
		if (resid != -1) {
			ivLogo.setImageResource(resid);
			ivLogo.setVisibility(View.VISIBLE);
		} else {
			ivLogo.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE for the whole right container; the child setters below
	 * never change it.
	 */
	public void setLlRightLayoutVisibility(int visibility) {
		llRight.setVisibility(visibility);
	}

	public void setLlRightText(String text) {
		llTvRight.setText(text);
	}

	public void setLlRightTextClickListener(View.OnClickListener listener) {
		llTvRight.setOnClickListener(listener);
	}

	/**
	 * Unlike the other image setters, this one has no -1 check, so the id is applied directly and
	 * visibility is left alone.
	 */
	public void setLlRightImage(int resId) {
		llIvRight.setImageResource(resId);
	}

	public void setLlRightImageClickListener(View.OnClickListener listener) {
		llIvRight.setOnClickListener(listener);
	}
}
