/*
 * Keeps the five best times for each of 10 levels and each car code. It persists them as record 1
 * of record store "rec", a flat stream of every entry in level, car and slot order. Lower
 * timeoutMs ranks higher: insertScore keeps each list ascending and saves the whole table after
 * each insertion. load reads in the same order that serialize writes, so changing either loop or
 * the Preferences read and write changes the stored format.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class ScoreTable {
    public Preferences[][][] records = new Preferences[10][GameConfig.codeCount][5];

    public ScoreTable() {
        for (int difficulty = 0; difficulty < 10; difficulty++) {
            for (int setting = 0; setting < GameConfig.codeCount; setting++) {
                for (int slot = 0; slot < 5; slot++) {
                    records[difficulty][setting][slot] = new Preferences();
                }
            }
        }
    }

    /**
     * setRecord replaces record 1, which openStream adds when the store is empty.
     */
    private void saveToStore() {
        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore("rec", true);

            byte[] serialized = serialize();
            rs.setRecord(1, serialized, 0, serialized.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if writing any entry throws.
     */
    private byte[] serialize() {
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        byte[] result = null;

        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            for (int difficulty = 0; difficulty < 10; difficulty++) {
                for (int setting = 0; setting < GameConfig.codeCount; setting++) {
                    for (int slot = 0; slot < 5; slot++) {
                        records[difficulty][setting][slot].write(dos);
                    }
                }
            }

            result = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public final void load() {
        DataInputStream dis = openStream();

        try {
            // A read failure stops silently, and the entries not yet read keep their current
            // values.
            for (int difficulty = 0; difficulty < 10; difficulty++) {
                for (int setting = 0; setting < GameConfig.codeCount; setting++) {
                    for (int slot = 0; slot < 5; slot++) {
                        records[difficulty][setting][slot].read(dis);
                    }
                }
            }
        } catch (Exception e) {
        }

        try {
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DataInputStream openStream() {
        RecordStore rs = null;
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try {
            // an empty store gets the current table written first
            rs = RecordStore.openRecordStore("rec", true);
            if (rs.getNumRecords() == 0) {
                byte[] serialized = serialize();
                rs.addRecord(serialized, 0, serialized.length);
            }

            byte[] stored = rs.getRecord(1);
            bais = new ByteArrayInputStream(stored);
            dis = new DataInputStream(bais);
        } catch (RecordStoreNotFoundException rsnfe) {
        } catch (RecordStoreException rse) {
            dis = null;
            rse.printStackTrace();
        }

        // The record has already been copied into memory, so the store can be closed before the
        // stream is read; it is closed after a failed read too.
        try {
            rs.closeRecordStore();
        } catch (Exception e) {
        }
        return dis;
    }

    /**
     * Entries are ascending by time. Example: with times 100, 200, 300, 400 and 500, a score of
     * 250 stops at i = 2. Slots 3 and 4 then take the old 2 and 3, 500 drops out, and slot 2
     * becomes 250. A tie goes after the existing equal time. A score no better than all five
     * changes nothing and saves nothing.
     */
    public final void insertScore(String tag, int difficulty, int setting, int score) {
        // scan upward to first slot whose score is strictly greater than score
        int i = 0;
        while (score >= records[difficulty][setting][i].timeoutMs) {
            i++;
            if (i == 5) {
                break;
            }
        }

        // if there's a place for the new entry, shift lower slots downward
        if (i != 5) {
            for (int j = 4; j > i; j--) {
                records[difficulty][setting][j].copyFrom(records[difficulty][setting][j - 1]);
            }
            records[difficulty][setting][i].tag = tag;
            records[difficulty][setting][i].timeoutMs = score;
            saveToStore();
        }
    }

    /**
     * True exactly when insertScore would place the score. Equalling the worst time does not
     * qualify.
     */
    public final boolean qualifies(int difficulty, int setting, int score) {
        for (int slot = 0; slot < 5; slot++) {
            if (score < records[difficulty][setting][slot].timeoutMs) {
                return true;
            }
        }

        return false;
    }
}
