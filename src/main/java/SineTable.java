/**
 * Integer sine and cosine on a 512-step circle from a 129-entry quarter-wave table. sin masks the
 * angle to 0..511, takes the quadrant from bits 7 and 8, and mirrors or negates the lookup:
 * sin(200) reads index 128-72 = 56, and sin(-1) wraps to 511 and returns minus entry 1. cos adds
 * 128, a quarter turn, so cos(0) reads entry 128. The scaled forms multiply by scale, then shift
 * right 11 to divide by 2048.
 */
public final class SineTable {

    public static final int cos(int n) {
        return sin(n + 128);
    }

    public static final int cosScaled(int angle, int scale) {
        return cos(angle) * scale >> 11;
    }

    public static final int sin(int deg) {
        int value = 0;
        switch ((deg = deg & 511) >> 7) {
            case 0: {
                value = sineTable[deg];
                break;
            }
            case 1: {
                value = sineTable[128 - (deg - 128)];
                break;
            }
            case 2: {
                value = -sineTable[deg - 256];
                break;
            }
            case 3: {
                value = -sineTable[128 - (deg - 384)];
            }
        }

        return value;
    }

    public static final int sinScaled(int angle, int scale) {
        return sin(angle) * scale >> 11;
    }

    public static final short[] sineTable = {
        0, 25, 50, 75, 100, 125, 150, 175, 200, 225, 250, 275, 300, 325, 350, 374, 399, 424, 448, 473, 
        497, 521, 546, 570, 594, 618, 642, 666, 689, 713, 737, 760, 783, 806, 829, 852, 875, 898, 920, 943, 
        965, 987, 1009, 1031, 1052, 1074, 1095, 1116, 1137, 1158, 1179, 1199, 1219, 1240, 1259, 1279, 1299, 1318, 1337, 1356, 
        1375, 1393, 1412, 1430, 1448, 1465, 1483, 1500, 1517, 1534, 1550, 1567, 1583, 1598, 1614, 1629, 1644, 1659, 1674, 1688, 
        1702, 1716, 1730, 1743, 1756, 1769, 1781, 1794, 1806, 1817, 1829, 1840, 1851, 1861, 1872, 1882, 1892, 1901, 1910, 1919, 
        1928, 1936, 1944, 1952, 1959, 1966, 1973, 1980, 1986, 1992, 1998, 2003, 2008, 2013, 2017, 2021, 2025, 2029, 2032, 2035, 
        2038, 2040, 2042, 2044, 2045, 2046, 2047, 2047, 2048
    };
}
