package cn.veldevex.app.driver.commonlib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BigDecimalUtilTest {

    @Test
    public void feesAreShownWithTwoDecimalsAndNoFeeAsZero() {
        assertEquals("12.35", BigDecimalUtil.keepTwoStr(12.345001));
        assertEquals("0.00", BigDecimalUtil.keepTwoStr(null));
    }

    @Test
    public void roundUpGoesAwayFromZero() {
        assertEquals(1.3, BigDecimalUtil.roundUp(1.21, 1), 0);
        assertEquals(-1.3, BigDecimalUtil.roundUp(-1.21, 1), 0);
    }

    @Test
    public void driverTypePickerMapsNamesToCodesAndBack() {
        assertEquals("3", DriverTypeGenerator.TYPES.get(DriverTypeGenerator.WYC));
        assertEquals(DriverTypeGenerator.TAXI, DriverTypeGenerator.getDriveTypeName(4));
        assertEquals(DriverTypeGenerator.OTHER, DriverTypeGenerator.getDriveTypeName(5));
    }
}
