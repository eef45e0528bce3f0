/*
 * List adapter for a row of opinion strings where at most one item is highlighted. setPosition
 * stores the selected index and redraws the list; getView then gives that row the checked
 * background and white text, and every other row the normal style.
 */
package cn.veldevex.app.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veldevex.app.driver.R;

public class OpinionAdapter extends BaseAdapter {
    private String[] ops;
    private Context context;
    /**
     * -1 means nothing is selected; no index matches it.
     */
    private int position = -1;

    public OpinionAdapter(String[] ops, Context context){
        this.ops = ops;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ops == null ? 0 : ops.length;
    }

    @Override
    public Object getItem(int i) {
        return ops[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            view = View.inflate(context, R.layout.view_opinion_item,null);
        }
        TextView tvOpinion = view.findViewById(R.id.tv_opinion);
        tvOpinion.setText(ops[i]);
        // Both branches set background and text color, so a reused row view never keeps a previous
        // row's highlight.
        if(i == position) {
            tvOpinion.setBackgroundResource(R.drawable.opinion_checked_bg);
            tvOpinion.setTextColor(context.getResources().getColor(R.color.white));
        }
        else {
            tvOpinion.setBackgroundResource(R.drawable.opinion_normal_bg);
            tvOpinion.setTextColor(context.getResources().getColor(R.color.text_color_1));
        }
        return view;
    }

    public void setPosition(int position){
        this.position = position;
        // Redraws every row so the old highlight is cleared and the new one is shown.
        notifyDataSetChanged();
    }

    public int getPosition(){
        return position;
    }
}
