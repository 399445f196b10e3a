/*
 * Keeps the saved options, high scores and running series state held in game in record 1 of the
 * record store "opt". load reads that record through openReader, which first writes the current
 * values as record 1 when the store is empty. save overwrites the record with the output of
 * toBytes. The read order in load and the write order in toBytes must match field for field: three
 * ints, a boolean, a UTF string, a boolean, two ints, 11 total scores, then 10 base scores.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class OptionsStore
{
    public OptionsStore(Game game)
    {
        this.game = game;
        highLevel = 0;
        highRound = 0;
        highScore = 0;
        playerName = Strings.defaultName;
        musicOn = true;
    }

    public final void load()
    {
        final DataInputStream in = openReader();
        // openReader() gives null when the store cannot be read; the current values then stay.
        if (in == null)
            return;

        // If a read throws partway through, the fields already read keep their new values and the
        // rest keep their old ones.
        try {
            highScore = in.readInt();
            highLevel = in.readInt();
            highRound = in.readInt();
            musicOn = in.readBoolean();
            playerName = in.readUTF();
            game.gameState.seriesRunning = in.readBoolean();
            game.curCMap = in.readInt();
            game.curCar = in.readInt();
            // game.gameState arrays must hold at least 11 total and 10 base entries.
            for (int i = 0; i < 11; i++) {
                game.gameState.totalScores[i] = in.readInt();
            }

            for (int i = 0; i < 10; i++) {
                game.gameState.baseScores[i] = in.readInt();
            }

            in.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void save()
    {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("opt", true);
            final byte[] data = toBytes();
            // setRecord replaces record 1, which must already exist; openReader creates it when
            // the store is empty.
            store.setRecord(1, data, 0, data.length);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Closing sits outside the first try, so the store is closed even when the write fails.
        try {
            store.closeRecordStore();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private byte[] toBytes()
    {
        ByteArrayOutputStream bytesBuffer = null;
        DataOutputStream dataBuffer = null;
        // result stays null if any write throws.
        byte[] result = null;

        try {
            bytesBuffer = new ByteArrayOutputStream();
            dataBuffer = new DataOutputStream(bytesBuffer);
            dataBuffer.writeInt(highScore);
            dataBuffer.writeInt(highLevel);
            dataBuffer.writeInt(highRound);
            dataBuffer.writeBoolean(musicOn);
            dataBuffer.writeUTF(playerName);
            dataBuffer.writeBoolean(game.gameState.seriesRunning);
            dataBuffer.writeInt(game.curCMap);
            dataBuffer.writeInt(game.curCar);
            for (int i = 0; i < 11; i++) {
                dataBuffer.writeInt(game.gameState.totalScores[i]);
            }
            for (int i = 0; i < 10; i++) {
                dataBuffer.writeInt(game.gameState.baseScores[i]);
            }
            result = bytesBuffer.toByteArray();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private DataInputStream openReader()
    {
        RecordStore store = null;
        ByteArrayInputStream bytesIn = null;
        DataInputStream recordIn = null;

        try {
            store = RecordStore.openRecordStore("opt", true);
            // A new store gets the current values as its first record, which takes record id 1, so
            // getRecord(1) then finds data.
            if (store.getNumRecords() == 0) {
                final byte[] newData = toBytes();
                store.addRecord(newData, 0, newData.length);
            }
            final byte[] recordData = store.getRecord(1);
            bytesIn = new ByteArrayInputStream(recordData);
            recordIn = new DataInputStream(bytesIn);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The data is already copied into the byte array, so the store can be closed before
        // reading; it is closed after a failed read too.
        try {
            store.closeRecordStore();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return recordIn;
    }

    public int highScore;
    public int highRound;
    public int highLevel;
    public boolean musicOn;
    public String playerName;
    public Game game;
}
