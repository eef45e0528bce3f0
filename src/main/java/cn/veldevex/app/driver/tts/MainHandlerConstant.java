/*
 * Integer message codes, declared as implicitly public static final interface fields.
 */
package cn.veldevex.app.driver.tts;

/**
 * @Description handler常量接口
 */
public interface MainHandlerConstant {
    int PRINT = 0;

    int UI_CHANGE_INPUT_TEXT_SELECTION = 1;

    int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;

    int INIT_SUCCESS=2;
}
