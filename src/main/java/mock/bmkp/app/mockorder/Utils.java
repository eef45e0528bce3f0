package mock.bmkp.app.mockorder;

/**
 * mock工具方法
 */
public class Utils {

    /**
     * 输入不是整数时返回 -10999
     */
    public static int parseInt(String text) {
        if (text == null) {
            return -10999;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -10999;
        }
    }
}
