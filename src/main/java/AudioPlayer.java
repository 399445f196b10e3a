/**
 * The audio player type: players made by createPlayer are kept in slots, and stopPlayback stops
 * the one in currentSlot.
 */
public abstract class AudioPlayer
{
    public Object[] players = new Object[4];
    public int currentSlot;

    public final Object getPlayer(int slot)
    {
        return players[slot];
    }

    public abstract Object createPlayer(String name);

    public abstract void stopPlayback();
}
