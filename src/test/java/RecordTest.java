/*
 * Fills the five-slot list for level 3, car 1 through insertScore and checks that it stays sorted
 * by time, rejects a slower time and places a tie after the equal time. A fresh table loaded from
 * the record store must then match, so each insert is also saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecordTest
{
    private static int[] times(ScoreTable table, int level, int car)
    {
        final int[] times = new int[5];
        for (int i = 0; i < 5; i++)
            times[i] = table.records[level][car][i].timeoutMs;
        return times;
    }

    @Test
    public void recordsKeepTheFiveBestInOrderAndAreStored()
    {
        final Phone phone = new Phone();
        phone.toTitleMenu();
        final ScoreTable table = phone.game.scoreTable;

        // The 30000, 40000 and 50000 times go in first, and 10000 and 20000 then land ahead of
        // them, so the order comes from the table and not from the order of the calls.
        for (int t = 30; t <= 50; t += 10)
            table.insertScore("S" + t, 3, 1, t * 1000);
        table.insertScore("T10", 3, 1, 10000);
        table.insertScore("T20", 3, 1, 20000);
        assertEquals("[10000, 20000, 30000, 40000, 50000]", java.util.Arrays.toString(times(table, 3, 1)));

        // slower than all five: not a record, nothing changes
        assertFalse(table.qualifies(3, 1, 60000));
        table.insertScore("LATE", 3, 1, 60000);
        assertEquals(50000, table.records[3][1][4].timeoutMs);

        // a tie goes after the equal time, and the slowest drops out
        assertTrue(table.qualifies(3, 1, 20000));
        table.insertScore("TIE", 3, 1, 20000);
        assertEquals("[10000, 20000, 20000, 30000, 40000]", java.util.Arrays.toString(times(table, 3, 1)));
        assertEquals("TIE", table.records[3][1][2].tag);
        // Car 2's list still holds "@" in slot 0, so the inserts stay within one car's list.
        assertEquals("@", table.records[3][2][0].tag);

        // record store "rec" gives the same table back
        final ScoreTable stored = new ScoreTable();
        stored.load();
        assertEquals("[10000, 20000, 20000, 30000, 40000]", java.util.Arrays.toString(times(stored, 3, 1)));
        assertEquals("TIE", stored.records[3][1][2].tag);
    }
}
