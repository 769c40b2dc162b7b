// Stand-in for the applet host (a browser's Java plug-in or an applet viewer), which JDK 17 lacks.
// It does the host's part only: answers the applet's parameters, shows it in a window, calls
// init() and start(). Run after the build:
//   java -cp target/classes stubs/AppletViewer.java WIDTH=600 HEIGHT=450

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletViewer implements AppletStub {
    final Map<String, String> parametros = new HashMap<>();

    public static void main(String[] args) {
        AppletViewer stub = new AppletViewer();
        for (String arg : args) {
            int igual = arg.indexOf('=');
            stub.parametros.put(arg.substring(0, igual), arg.substring(igual + 1));
        }
        galvato.GalvatoApplet applet = new galvato.GalvatoApplet();
        applet.setStub(stub);
        applet.setPreferredSize(new Dimension(Integer.parseInt(stub.getParameter("WIDTH")),
                Integer.parseInt(stub.getParameter("HEIGHT"))));
        Frame frame = new Frame("GalvatoApplet");
        frame.add(applet);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        applet.init();
        frame.pack();
        frame.setVisible(true);
        applet.start();
    }

    public String getParameter(String name) {
        return parametros.get(name);
    }

    public boolean isActive() {
        return false;
    }

    public URL getDocumentBase() {
        return null;
    }

    public URL getCodeBase() {
        return null;
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }
}
