package galvato;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener de los botones Empieza, Pausa y Paso; elige por la fuente, no por la etiqueta.
 */
class Accion implements ActionListener {
    GalvatoApplet parent;

    public Accion(GalvatoApplet p) {
        parent=p;
    }

    public void actionPerformed(ActionEvent e) {
        Object fuente=e.getSource();
        if (fuente==parent.btnEmpieza) parent.btnEmpieza_actionPerformed(e);
        else if (fuente==parent.btnPausa) parent.btnPausa_actionPerformed(e);
        else if (fuente==parent.btnPaso) parent.btnPaso_actionPerformed(e);
    }
}
