// Stand-in for the tun device, which is the host's: under Robolectric VpnService.Builder.establish() has no device
// to open, so this shadow hands back a descriptor on an empty temporary file. Used by the tests and the start
// command through src/test/resources/robolectric.properties; on a phone the real tunnel is used.
package standin;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VpnService.Builder.class)
public class ShadowTunBuilder {
    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        // Reads here end at once; a real tun device waits for packets.
        File tun = File.createTempFile("tun", null);
        tun.deleteOnExit();
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
