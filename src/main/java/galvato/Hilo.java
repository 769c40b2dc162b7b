package galvato;

/**
 * Hilo de la animación. Mensajes del applet: 0 pausa, 1 un paso, 2 marcha. Empieza parado.
 */
public class Hilo extends Thread {
    GalvatoApplet parent;
    int msg = 0;
    final long pausa = 20; // ms entre pasos

    public Hilo(GalvatoApplet p) {
        parent=p;
    }

    synchronized void putMsg(int msg) {
        this.msg=msg;
        notify();
    }

    public void run() {
        try {
            while (true) {
                synchronized (this) {
                    while (msg==0) wait();
                    if (msg==1) msg=0; // un solo paso y queda en pausa
                }
                // El canvas se crea después del hilo: se lee en cada paso
                parent.canvas.mover();
                sleep(pausa);
            }
        } catch(InterruptedException e) {
            // interrumpido: el hilo termina
        }
    }
}
