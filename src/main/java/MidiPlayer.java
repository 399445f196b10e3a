/*
 * Drives MIDP Player objects for AudioPlayer: it builds MIDI players from resource streams, stops
 * the current slot's player, and closes a player passed as an Object.
 */
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MidiPlayer extends AudioPlayer {
   public static void closePlayer(Object obj) {
      Player p = (Player)obj;
      p.close();
   }

   /**
    * On IOException or MediaException the trace is printed and null is returned.
    */
   public final Object createPlayer(String name) {
      Player p = null;
      try {
         p = Manager.createPlayer(GfxUtil.openResource(name), "audio/midi");
      } catch (IOException | MediaException e) {
         e.printStackTrace();
      }
      return p;
   }

   public void stopPlayback() {
      Player p = (Player)this.getPlayer(this.currentSlot);
      try {
         // A MediaException from stop is ignored.
         p.stop();
      } catch (MediaException e) {
         // swallowed
      }
   }
}
