/*
 * Stops and closes the player in the current slot, then empties that slot.
 */
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class PlayerReleaser extends MidiPlayer
{
    public final void stopPlayback()
    {
        final Player activePlayer = (Player)getPlayer(currentSlot);
        try {
            // A MediaException from stop is ignored so that the player is still closed and the
            // slot cleared.
            activePlayer.stop();
        }
        catch (MediaException ignored) {
        }

        closePlayer(activePlayer);
        players[currentSlot] = null;
    }
}
