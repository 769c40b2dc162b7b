/*
 * Builds the applet's AWT control panel below a MiCanvas drawing and relays user input to the
 * canvas and to a Hilo thread. Angular speed is held in two linked controls: a 0..100 scrollbar
 * mapped linearly onto 8..32 rad/s, and a text field. Each control updates the other through
 * valorDouble and valorEntero. Empieza reads the spring constant and speed from the text fields,
 * hands them to the canvas and sends code 2 to the thread. Pausa alternates between codes 0 and 2,
 * and Paso sends 1. The thread is created early and started only at the end of jbInit.
 */
package galvato;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class GalvatoApplet extends Applet {
    Panel Panel1 = new Panel();
    Panel Panel3 = new Panel();
    Panel Panel4 = new Panel();
    Label label1 = new Label();
    TextField textElastica = new TextField();
    Label label2 = new Label();
    TextField textVelocidad = new TextField();
    Button btnEmpieza = new Button();
    Button btnPausa = new Button();
    Button btnPaso = new Button();
    Panel Panel5 = new Panel();
    FlowLayout flowLayout2 = new FlowLayout();
    Panel bevelPanel1 = new Panel();
    Panel bevelPanel2 = new Panel();
    Checkbox chkVectores = new Checkbox();
    FlowLayout flowLayout3 = new FlowLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    FlowLayout flowLayout4 = new FlowLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    Scrollbar sbarVelocidad = new Scrollbar();
    Panel bevelPanel3 = new Panel();
    BorderLayout borderLayout3 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    MiCanvas canvas;
    Hilo hilo;
    /**
     * True while the Pausa button reads Pausa, so its next press sends 0. It is false after Pausa
     * or Paso, so the next press sends 2.
     */
    boolean bPausa = false;
    // Límites de la velocidad angular (rad/s)
    final double minimo = 8;
    final double maximo = 32;

    // Inicialización
    public void init() {
        try  {
            // If any step fails, the trace is printed and the rest of the setup is skipped,
            // including starting the thread.
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // The WIDTH and HEIGHT parameters must be integer text. A missing or non-numeric value
        // throws here, before any component is added.
        int ancho = Integer.parseInt(getParameter("WIDTH"));
        int alto = Integer.parseInt(getParameter("HEIGHT"));
        setSize(new Dimension(ancho,alto));
        // Both the thread and the canvas get this applet as their parent. The canvas must exist
        // before the layout code below adds it.
        hilo = new Hilo(this);
        canvas=new MiCanvas(this);
        Panel1.setBackground(Color.lightGray);
        Panel1.setLayout(borderLayout1);
        Panel3.setLayout(flowLayout4);
        Panel4.setLayout(flowLayout2);
        Panel3.setBackground(Color.gray);
        label1.setText("Cte elástica (N/m)");
        textElastica.setText("310");
        textElastica.setColumns(4);
        label2.setText("V. angular (rad/s)");
        textVelocidad.setText("15");
        textVelocidad.setColumns(4);
        textVelocidad.addActionListener(new TextVelocidadAction());
        btnEmpieza.setLabel("Empieza");
        btnPausa.setLabel("  Pausa  ");
        btnPaso.setLabel("Paso");
        // One listener instance is shared by all three buttons.
        Accion accion=new Accion(this);
        btnEmpieza.addActionListener(accion);
        btnPausa.addActionListener(accion);
        btnPaso.addActionListener(accion);
        Panel5.setLayout(flowLayout1);
        flowLayout2.setAlignment(FlowLayout.RIGHT);
        flowLayout2.setVgap(1);
        bevelPanel1.setLayout(borderLayout2);
        bevelPanel2.setLayout(flowLayout3);
        chkVectores.setLabel("Vectores");
        chkVectores.setState(false);
        flowLayout3.setVgap(1);
        flowLayout4.setVgap(1);
        sbarVelocidad.setOrientation(Scrollbar.HORIZONTAL);
        // Valores 0..100: el máximo incluye el tamaño visible del cursor.
        sbarVelocidad.setMaximum(100+sbarVelocidad.getVisibleAmount());
        bevelPanel3.setLayout(borderLayout3);
        sbarVelocidad.addAdjustmentListener(new SbarVelocidadAdjustment());
        this.setLayout(borderLayout4);
        this.add(Panel1, BorderLayout.SOUTH);
        this.add(canvas,BorderLayout.CENTER);
        Panel1.add(Panel5, BorderLayout.WEST);
        Panel5.add(label1, null);
        Panel5.add(textElastica, null);
        Panel1.add(bevelPanel1, BorderLayout.EAST);
        bevelPanel1.add(bevelPanel2, BorderLayout.NORTH);
        bevelPanel2.add(chkVectores, null);
        bevelPanel1.add(Panel3, BorderLayout.CENTER);
        Panel3.add(btnEmpieza, null);
        Panel3.add(btnPausa, null);
        Panel3.add(btnPaso, null);
        Panel1.add(bevelPanel3, BorderLayout.CENTER);
        bevelPanel3.add(Panel4, BorderLayout.NORTH);
        Panel4.add(label2, null);
        Panel4.add(textVelocidad, null);
        bevelPanel3.add(sbarVelocidad, BorderLayout.CENTER);
        // Fin diseño
        btnPausa.setEnabled(false);
        btnPaso.setEnabled(false);
        // Starts the scrollbar at the field's default of 15 rad/s: 100*(15-8)/24 = 29.17,
        // truncated to 29.
        sbarVelocidad.setValue(valorEntero(15));
        hilo.start();
    }

    class TextVelocidadAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            textVelocidad_actionPerformed(e);
        }
    }

    class SbarVelocidadAdjustment implements AdjustmentListener {
        public void adjustmentValueChanged(AdjustmentEvent e) {
            sbarVelocidad_adjustmentValueChanged(e);
        }
    }

    void btnEmpieza_actionPerformed(ActionEvent e) {
        btnPausa.setEnabled(true);
        btnPaso.setEnabled(true);
        // Starting always leaves the running state, so the Pausa label is reset even if it read
        // Continua.
        bPausa = true;
        btnPausa.setLabel("  Pausa  ");
        // Double.valueOf throws NumberFormatException on non-numeric text, before anything reaches
        // the canvas or thread. The speed comes straight from the text field, not from the
        // scrollbar.
        double cteMuelle = Double.valueOf(textElastica.getText()).doubleValue();
        double velocidad = Double.valueOf(textVelocidad.getText()).doubleValue();
        canvas.setNuevo(cteMuelle, velocidad);
        hilo.putMsg(2);
    }
    
    void btnPausa_actionPerformed(ActionEvent e) {
        if (bPausa) {
            hilo.putMsg(0);
            btnPausa.setLabel("Continua");
            bPausa = false;
        } else {
            btnPausa.setLabel("  Pausa  ");
            hilo.putMsg(2);
            bPausa = true;
        }
    }
    
    void btnPaso_actionPerformed(ActionEvent e) {
        hilo.putMsg(1);
        // After a step the state counts as paused, so the next Pausa press sends 2.
        btnPausa.setLabel("Continua");
        bPausa = false;
    }
    
    void sbarVelocidad_adjustmentValueChanged(AdjustmentEvent e) {
        double velocidad = valorDouble(e.getValue());
        // Rounds to one decimal. Scrollbar value 29 gives 8+29*24/100 = 14.96, which times 10
        // rounds to 150 and is shown as 15.0.
        textVelocidad.setText(String.valueOf((double)(Math.round(velocidad*10))/10));
    }
    
    private int valorEntero(double x) {
        // This is the inverse of valorDouble, truncated toward zero, so a round trip can lose up
        // to one step of 0.24 rad/s.
        return (int)(100*(x-minimo)/(maximo-minimo));
    }
    
    private double valorDouble(int x) {
        return minimo + x*(maximo-minimo)/100;
    }
    
    public String getAppletInfo() {
        return "(C) Nombre Apellido. Instituto Ejemplo";
    }

    void textVelocidad_actionPerformed(ActionEvent e) {
        double velocidad = Double.valueOf(textVelocidad.getText()).doubleValue();
        // Only the scrollbar position is clamped to 8..32. The text field keeps whatever was
        // typed.
        if (velocidad<minimo) velocidad=minimo;
        if (velocidad>maximo) velocidad=maximo;
        sbarVelocidad.setValue(valorEntero(velocidad));
    }
}
