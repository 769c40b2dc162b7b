/*
 * Drives the applet as a host and a user would: setUp gives it a stub and calls init(), then each
 * test fires events straight at its controls and reads the canvas state. Button presses reach the
 * applet's handlers through Accion, which picks the handler by event source. The animation thread
 * Hilo calls canvas.mover() every 20 ms while it runs. Timing tests sleep and compare canvas.t
 * samples: equal samples mean the thread is waiting, and a larger one means it stepped.
 */
package galvato;

import static org.junit.Assert.*;

import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Works the applet's controls as a host and a user would; needs a display (Xvfb). */
public class GalvatoAppletTest {
    GalvatoApplet applet;

    @Before
    public void setUp() {
        applet = new GalvatoApplet();
        // The host's stub: answers WIDTH and HEIGHT only
        applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AppletStub.class},
                (proxy, method, args) -> args[0].equals("WIDTH") ? "600" : "400"));
        applet.init();
    }

    @After
    public void tearDown() {
        // Hilo's run loop returns on InterruptedException from wait or sleep, so each test's
        // thread ends here.
        applet.hilo.interrupt();
    }

    void pulsa(Button boton) {
        // dispatchEvent runs the listener on this thread, so the handler has finished when pulsa
        // returns.
        boton.dispatchEvent(new ActionEvent(boton, ActionEvent.ACTION_PERFORMED, ""));
    }

    double tiempoTras(long ms) throws InterruptedException {
        Thread.sleep(ms);
        // At 20 ms between steps, 200 ms leaves room for several mover() calls if the thread is
        // running.
        return applet.canvas.t;
    }

    @Test
    public void empiezaHallaElEquilibrioYGira() throws Exception {
        // Hilo starts with message 0, so no step happens before Empieza and t stays 0.
        assertEquals(0, tiempoTras(100), 0);
        pulsa(applet.btnEmpieza);
        assertEquals(0.7728, applet.canvas.alfa, 1e-3);
        assertTrue(applet.btnPausa.isEnabled() && applet.btnPaso.isEnabled());
        assertTrue(tiempoTras(200) > 0);
    }

    @Test
    public void pausaParaYContinuaReanuda() throws Exception {
        pulsa(applet.btnEmpieza);
        pulsa(applet.btnPausa);
        assertEquals("Continua", applet.btnPausa.getLabel());
        double t = tiempoTras(100);
        // While paused the thread blocks in wait(), so two samples 100 ms apart match exactly.
        assertEquals(t, tiempoTras(200), 0);
        pulsa(applet.btnPausa);
        assertEquals("  Pausa  ", applet.btnPausa.getLabel());
        assertTrue(tiempoTras(200) > t);
    }

    @Test
    public void pasoAvanzaUnSoloDt() throws Exception {
        pulsa(applet.btnEmpieza);
        pulsa(applet.btnPausa);
        double t = tiempoTras(100);
        pulsa(applet.btnPaso);
        // Message 1 makes Hilo run one mover() and set msg back to 0, so t grows by exactly one
        // dt.
        assertEquals(t + applet.canvas.dt, tiempoTras(200), 1e-9);
    }

    @Test
    public void pasoEnMarchaDejaEnPausa() throws Exception {
        pulsa(applet.btnEmpieza);
        pulsa(applet.btnPaso);
        assertEquals("Continua", applet.btnPausa.getLabel());
        double t = tiempoTras(100);
        assertEquals(t, tiempoTras(200), 0);
        pulsa(applet.btnPausa);
        assertTrue(tiempoTras(200) > t);
    }

    @Test
    public void barraMuestraLaVelocidadConUnDecimal() {
        applet.sbarVelocidad.dispatchEvent(new AdjustmentEvent(applet.sbarVelocidad,
                AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 29));
        assertEquals("15.0", applet.textVelocidad.getText());
    }

    @Test
    public void campoVelocidadMueveLaBarra() {
        int[] esperado = {50, 100, 0};
        String[] textos = {"20", "40", "5"};
        for (int i = 0; i < textos.length; i++) {
            applet.textVelocidad.setText(textos[i]);
            applet.textVelocidad.dispatchEvent(new ActionEvent(applet.textVelocidad, ActionEvent.ACTION_PERFORMED, textos[i]));
            // The text is the assertion message, so a failure names the entry that mapped wrongly.
            assertEquals(textos[i], esperado[i], applet.sbarVelocidad.getValue());
        }
    }

    boolean dibujaRegla() {
        applet.canvas.setSize(600, 400);
        BufferedImage imagen = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        applet.canvas.paint(imagen.getGraphics());
        // Scans every pixel for exact yellow; the test expects it with chkVectores off and none
        // with it on.
        for (int x = 0; x < 600; x++)
            for (int y = 0; y < 400; y++)
                if (imagen.getRGB(x, y) == Color.yellow.getRGB()) return true;
        return false;
    }

    @Test
    public void vectoresCambiaElDibujo() {
        assertTrue(dibujaRegla());
        applet.chkVectores.setState(true);
        assertFalse(dibujaRegla());
    }
}
