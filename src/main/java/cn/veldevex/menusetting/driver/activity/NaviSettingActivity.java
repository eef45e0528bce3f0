/*
 * Lets the user pick one route plan preference from six check boxes and stores it through the
 * preference helper. setDefaultCheck reads the stored value and checks the matching box.
 * onCheckedChanged stores the value of a newly checked box and unchecks the others, so only one
 * box stays checked after a tap. The box values are cb0 16, cb1 1, cb2 128, cb3 8, cb4 512 and cb5
 * 256; unchecking any box stores 1.
 */
package cn.veldevex.menusetting.driver.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.menusetting.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航设置
 */
public class NaviSettingActivity extends ActionBarActivity implements CompoundButton.OnCheckedChangeListener {
    private CheckBox cb0;
    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    private CheckBox cb4;
    private CheckBox cb5;
    /**
     * A box's position in this list is the pos that changeCheckBoxStatus takes, so cb0 to cb5 are
     * added in that order.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_setting);
        initView();
    }

    private void initView() {
        cb0 = (CheckBox) findViewById(R.id.cb0);
        cb1 = (CheckBox) findViewById(R.id.cb1);
        cb2 = (CheckBox) findViewById(R.id.cb2);
        cb3 = (CheckBox) findViewById(R.id.cb3);
        cb4 = (CheckBox) findViewById(R.id.cb4);
        cb5 = (CheckBox) findViewById(R.id.cb5);

        cb0.setOnCheckedChangeListener(this);
        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);
        cb3.setOnCheckedChangeListener(this);
        cb4.setOnCheckedChangeListener(this);
        cb5.setOnCheckedChangeListener(this);

        setDefaultBar(getString(R.string.action_navi));
        // setDefaultCheck runs after the listeners are set but before checkBoxes is filled. Its
        // setChecked(true) therefore calls onCheckedChanged, which loops over an empty list and
        // writes the box's value back: a stored 128 checks cb2, which puts 128 again.
        setDefaultCheck();

        checkBoxes.add(cb0);
        checkBoxes.add(cb1);
        checkBoxes.add(cb2);
        checkBoxes.add(cb3);
        checkBoxes.add(cb4);
        checkBoxes.add(cb5);
    }

    /**
     * Checks the box matching the stored route plan preference.
     */
    private void setDefaultCheck() {
        int preference = getPreferenceHelper().getRoutePlanPreference(1);
        // Any value outside the six cases checks cb1, and the listener then stores 1 in place of
        // that value.
        switch (preference) {
            case 1:
                cb1.setChecked(true);
                break;
            case 16:
                cb0.setChecked(true);
                break;
            case 8:
                cb3.setChecked(true);
                break;
            case 128:
                cb2.setChecked(true);
                break;
            case 256:
                cb5.setChecked(true);
                break;
            case 512:
                cb4.setChecked(true);
                break;
            default:
                cb1.setChecked(true);
        }
    }

    /**
     * Each box other than pos that was checked fires onCheckedChanged with false, which stores 1.
     */
    public void changeCheckBoxStatus(int pos) {
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (i != pos) {
                CheckBox cb = checkBoxes.get(i);
                cb.setChecked(false);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.cb0) {
            if (b) {
                // The unchecking runs before the put, so the final write is this box's value: with
                // cb1 checked, tapping cb0 unchecks cb1 (storing 1) and then stores 16.
                changeCheckBoxStatus(0);
                getPreferenceHelper().putRoutePlanPreference(16);
            } else {
                getPreferenceHelper().putRoutePlanPreference(1);
            }

        } else if (compoundButton.getId() == R.id.cb1) {
            if (b) {
                changeCheckBoxStatus(1);
                getPreferenceHelper().putRoutePlanPreference(1);
            } else {
                getPreferenceHelper().putRoutePlanPreference(1);
            }

        } else if (compoundButton.getId() == R.id.cb2) {
            if (b) {
                changeCheckBoxStatus(2);
                getPreferenceHelper().putRoutePlanPreference(128);
            } else {
                getPreferenceHelper().putRoutePlanPreference(1);
            }

        } else if (compoundButton.getId() == R.id.cb3) {
            if (b) {
                changeCheckBoxStatus(3);
                getPreferenceHelper().putRoutePlanPreference(8);
            } else {
                getPreferenceHelper().putRoutePlanPreference(1);
            }

        } else if (compoundButton.getId() == R.id.cb4) {
            if (b) {
                changeCheckBoxStatus(4);
                getPreferenceHelper().putRoutePlanPreference(512);
            } else {
                getPreferenceHelper().putRoutePlanPreference(1);
            }

        } else if (compoundButton.getId() == R.id.cb5) {
            if (b) {
                changeCheckBoxStatus(5);
                getPreferenceHelper().putRoutePlanPreference(256);
            } else {
                getPreferenceHelper().putRoutePlanPreference(1);
            }
        }
    }
}
