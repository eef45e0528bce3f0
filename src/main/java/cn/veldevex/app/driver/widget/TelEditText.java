/*
 * Edit text that lays out a phone number as 3-4-4 groups separated by spaces, for example "138
 * 1234 5678", while the user types or deletes. beforeTextChanged records whether the change
 * inserts or removes text. onTextChanged then adds a space after the third and eighth characters,
 * drops a trailing space on delete, and regroups the whole text when the spaces are not at index 3
 * and 8. Every setText call inside the watcher triggers it again, and isInput and
 * isDeleteDelimiter carry state between those nested calls. getString returns the text with all
 * spaces removed.
 */
package cn.veldevex.app.driver.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class TelEditText extends ClearEditText {
    private boolean isInput = false; //用来区分input 和 delete
    private boolean isDeleteDelimiter = false; //如果是删除分隔符，要同时删除正常字符
    private static final String delimiter = " ";

    public TelEditText(Context context) {
        super(context);
        init();
    }

    public TelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Strips every space. Empty text gives "".
     */
    public String getString() {
        if (!TextUtils.isEmpty(getText())) {
            String str = getText().toString().replace(delimiter, "");
            return str;
        } else {
            return "";
        }
    }

    public void init() {
        addTextChangedListener(new DivisionTextWatcher());
    }

    private class DivisionTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 如果是删除 isInput==false  用来区分是input或者delete
            if (after == 0) {
                isInput = false;
            } else {
                isInput = true;
            }
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int len = s.toString().length();
            // Skips exactly one nested callback, the one caused by setText in the delete branch,
            // so that change is not processed a second time.
            if (isDeleteDelimiter) {
                isDeleteDelimiter = false;
                return;
            }

            if (isInput) {
                // Typing the third digit turns "138" into "138 ". The nested callback then sees
                // length 4 ending in a space and leaves it alone.
                if (len == 3 || len == 8) {//如果是input且为第3或第8个，需要补空格
                    setText(s + delimiter);
                    setSelection(getText().toString().length()); //光标移动
                } else if (len == 4 || len == 9) {  //如果在第4和9位输入的不是空格，则需要补空格
                    // A non-space at index 3 or 8 gets a space put in front of it, so "1381"
                    // becomes "138 1".
                    String tmp = s.toString().substring(s.length() - 1, s.length());
                    if (!tmp.equals(delimiter)) {
                        setText(s.toString().substring(0, s.length() - 1) + delimiter + tmp);
                        setSelection(getText().toString().length());//光标移动
                    }
                }
            } else if (len == 4 || len == 9) {  //input模式为delete时，如果是分隔符，则需要删除两次
                isDeleteDelimiter = true;
                setText(s.subSequence(0, s.length() - 1));
                setSelection(getText().toString().length());//光标移动
            }
            // Example: pasting "13812345678" gives 11 characters. The space at 7 is inserted first
            // so that index 3 stays valid, which yields "138 1234 5678".
            if (!isFormat(s.toString())) {  //不符合规则时，对整体进行格式化
                StringBuilder sb = new StringBuilder(s.toString().replace(" ", "").replace(delimiter, ""));
                if (sb.length()>7){
                    sb.insert(7, delimiter);
                    sb.insert(3, delimiter);
                }else if (s.length() > 3) {
                    sb.insert(3, delimiter);
                }
                setText(sb.toString());
                setSelection(sb.length());//光标移动
            }
        }
        

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Checks for spaces at index 3 and, when the text is longer than 8, at index 8. Strings of 3
     * characters or fewer always pass, and "1381" fails.
     */
    private boolean isFormat(String str) {
        if (str.length() > 8) {
            if (!delimiter.equals(String.valueOf(str.charAt(3))) || !delimiter.equals(String.valueOf(str.charAt(8)))) {
                return false;
            }
        } else if (str.length() > 3) {
            if (!delimiter.equals(String.valueOf(str.charAt(3)))) {
                return false;
            }
        }
        return true;
    }


    @Override
    public String toString() {
        // Removes spaces from the superclass string.
        return super.toString().replace(" ", "");
    }

}
