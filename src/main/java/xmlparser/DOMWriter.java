package xmlparser;

import framework.Bar;
import framework.Bearing;
import framework.Joint;
import framework.Storage;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Compose a string as a representation of the raw zaldevio data.
 */
public class DOMWriter {

    StringBuilder contents;

    public DOMWriter() {
        contents = new StringBuilder();
    }

    /**
     * Writes all joints, bars and bearings into one elements block. No metadata element is
     * written, so metadata read by DOMReader is not written back.
     */
    public void compose() {
        Storage storage = Storage.getStorage();
        contents = new StringBuilder();

        String mainroot = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?><zaldevio><elements>";
        String mainclose = "</elements></zaldevio>";

        contents.append(mainroot);
        contents.append("\n");
        // add joints
        ArrayList<Joint> joints = storage.getJointsArrayList();
        for (Joint joint : joints) {
            contents.append(joint.getDOMString() + "\n");
        }
        contents.append("\n");

        // add bars
        ArrayList<Bar> bars = storage.getBarsArray();
        for (Bar bar : bars) {
            contents.append(bar.getDOMString() + "\n");
        }
        contents.append("\n");

        // add bearing
        ArrayList<Bearing> bearings = storage.getBearingsArray();
        for (Bearing bearing : bearings) {
            contents.append(bearing.getDOMString() + "\n");
        }
        contents.append("\n");

        contents.append(mainclose);
    }

    /**
     * Writes what compose built, in the ISO-8859-1 the header names. Empty contents writes nothing
     * and leaves any existing file as it is. Write errors go to the caller.
     */
    public void saveToFile(String filename) throws IOException {
        if (contents.length() > 0) {
            FileWriter writer = null;
            try {
                writer = new FileWriter(filename, StandardCharsets.ISO_8859_1);
                writer.write(contents.toString());
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }
    }

    public void saveToConsole() {
        if (contents.length() > 0) {
            System.out.println(contents);
        }
    }
}
