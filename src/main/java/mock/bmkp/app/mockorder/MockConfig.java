package mock.bmkp.app.mockorder;

/**
 * 模拟模式开关, 只在本次进程内有效
 */
public class MockConfig {

    private static volatile boolean sMockState = false;

    public static void setMockState(boolean mockState) {
        sMockState = mockState;
    }

    public static boolean isMockState() {
        return sMockState;
    }
}
