/*
 * Draws a rotating governor: two balls on rods hanging from a top pivot, cords down to a lower
 * weight, and a spring from that weight to the floor. A centimetre ruler stands beside it, or
 * force arrows replace the drawing when the applet's Vectores box is checked. setNuevo fixes the
 * equilibrium rod angle alfa from the spring constant and angular speed, and mover advances time t
 * by dt; both only store state and request a repaint. paint recomputes pixel scales from the
 * canvas and font size, while update draws into an off-screen buffer kept until the size changes.
 * Rotation is shown in perspective, with the vertical extent of the circular path squashed
 * tenfold.
 */
package galvato;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class MiCanvas extends Canvas {
    GalvatoApplet parent;
    int wAncho,wAlto,cAlto,cAncho;  // Ancho y alto del canvas y de caracter
    /**
     * Pivot in pixels: centred horizontally, one text line below the top.
     */
    int orgX,orgY;
    double escala;
    final double bola=1.5; // masa bolas (kg)
    final double pesa=2.5; // masa pesa (kg)
    final double longitud=0.6; // longitud de las varillas (m)
    double cteMuelle=310;
    double vAngular=15; // velocidad angular rad/s
    double alfa=0; // ángulo entre las varillas y el eje vertical 
    /**
     * Simulated time in seconds; the first ball's phase is vAngular*t.
     */
    double t=0;
    double dt=.005; // incremento del tiempo
    double x;
    /**
     * Spring polyline: points 0, 21 and 22 lie on the centre line, and points 1..20 alternate
     * either side of it.
     */
    int[] xMuelle = new int[23];
    int[] yMuelle = new int[23];
    /**
     * Off-screen buffer used by update, together with the size it was created for.
     */
    Image imag;
    Graphics gBuffer;
    Dimension dim;
    
    public MiCanvas(GalvatoApplet p) {
        parent=p;
        setBackground(Color.white);
    }
    
    void origenEscalas(Graphics g) {
        wAncho=getSize().width;
        wAlto=getSize().height;
        cAlto=g.getFontMetrics().getHeight();
        cAncho=g.getFontMetrics().stringWidth("0");
        // Pixels per metre. The top margin cAlto and floor strip cAncho are removed, and the 1.2 m
        // of both rods fills the rest, so at alfa=0 the lower joint lands exactly on the floor
        // line.
        escala=(wAlto-cAlto-cAncho)/1.2;
        orgX=wAncho/2;
        orgY=cAlto;
    }

    void setNuevo(double cteMuelle,double vAngular) {
        this.cteMuelle=cteMuelle;
        this.vAngular=vAngular;
        // With the defaults k=310 and w=15: (372+14.7+24.5)/(202.5+372) = 0.716, so alfa is about
        // 0.77 rad. The ratio stays at or below 1 only while bola*w²*L >= (bola+pesa)*9.8, that is
        // w above about 6.6 rad/s; otherwise acos gives NaN.
        alfa=Math.acos((2*cteMuelle*longitud + bola*9.8 + pesa*9.8)/(bola*vAngular*vAngular*longitud + 2*cteMuelle*longitud));
        repaint();
    }

    void sistema(Graphics g) {
        g.setColor(Color.black);
        g.drawLine(orgX,0,orgX,wAlto); // eje
        // Ball orbit radius in metres; the turning centre sits L*cos(alfa) below the pivot.
        double radio=longitud*Math.sin(alfa);
        int centroGiro=orgY+(int)(escala*longitud*Math.cos(alfa));
        int x1=orgX+(int)(escala*radio*Math.cos(vAngular*t));
        // Dividing the vertical offset by 10 flattens the circle into a narrow ellipse. Screen y
        // grows downward, hence the minus.
        int y1=centroGiro -(int)(escala*radio*Math.sin(vAngular*t)/10);
        int x2=orgX+(int)(escala*radio*Math.cos(vAngular*t+Math.PI));
        int y2=centroGiro -(int)(escala*radio*Math.sin(vAngular*t+Math.PI)/10);
        g.drawLine(orgX,orgY,x1,y1); // varillas
        g.drawLine(orgX,orgY,x2,y2);
        g.setColor(Color.red);
        g.fillOval(x1-cAncho/2,y1-cAncho/2,cAncho,cAncho); // bolas
        g.fillOval(x2-cAncho/2,y2-cAncho/2,cAncho,cAncho);
        // Lower joint, where both cords meet and the weight hangs, 2L*cos(alfa) below the pivot.
        int y3=orgY+(int)(escala*2*longitud*Math.cos(alfa));
        g.setColor(Color.black);
        g.drawLine(x1,y1,orgX,y3); // cuerdas
        g.drawLine(x2,y2,orgX,y3);
        g.setColor(Color.blue);
        g.fillRect(orgX-cAncho,y3-cAncho,2*cAncho,2*cAncho); // pesa
        dibujaMuelle(g);
        // The ruler sits one rod length right of the axis, with its zero at the floor line.
        int orgXRegla = orgX+(int)(longitud*escala);
        int orgYRegla = wAlto - cAncho;
        g.setColor(Color.yellow);
        g.fillRect(orgXRegla,cAlto,5*cAncho,wAlto-cAlto); // regla
        g.setColor(Color.black);
        g.drawString("cm",orgXRegla+2*cAncho,2*cAlto);
        for(int i = 0; i <= 100; i += 10) {
            // Each centimetre is escala/100 pixels. Labelled ticks come every 10 cm, with short
            // ticks every 2 cm between them.
            y1 = orgYRegla - (int)(i*escala/100);
            g.drawLine(orgXRegla,y1,orgXRegla+cAncho,y1); // rayas regla
            g.drawString(String.valueOf(i),orgXRegla+2*cAncho,y1+cAlto/4);
            // Stops at 100 cm so that no short ticks are drawn above the last label.
            if (i == 100) break;
            for (int j = 2; j < 10; j += 2){
                y1 = orgYRegla - (int)((i + j)*escala/100);
                g.drawLine(orgXRegla,y1,orgXRegla+cAncho/2,y1); // subrayas   
            }
        }
        // This is how far the lower joint has risen above the floor, which equals the spring's
        // stretch. The defaults give 1.2*(1-0.716) ≈ 0.34 m, marked near 34 cm by a rightward red
        // arrow.
        double deformacion=(2*longitud)*(1-Math.cos(alfa));
        y1=orgYRegla-(int)(deformacion*escala);
        dibujaFlecha(g,0,orgXRegla-2*cAlto,y1,cAlto+cAncho,Color.red);
    }
    
    void dibujaDispositivo(Graphics g) {
        g.setColor(Color.black);
        g.fillRect(0,wAlto-cAncho,wAncho,cAlto); // suelo
        // The checkbox is read on every redraw, so toggling it takes effect at the next repaint.
        if (parent.chkVectores.getState()) vectores(g);
        else sistema(g);
    }
        
    void mover() {
        t+=dt;
        repaint();
    }
    
    void vectores(Graphics g) {
        // One ball's weight maps to cAncho pixels. Weights are drawn doubled, so each ball's
        // weight arrow is 2*cAncho long.
        double escalaFuerza=cAncho/(bola*9.8); // escala de las flechas
        int x0,y0,x1,y1;
        g.setColor(Color.black);
        double radio=longitud*Math.sin(alfa);
        int centroGiro=orgY+(int)(escala*longitud*Math.cos(alfa));
        // trayectoria de las bolas
        g.drawOval(orgX-(int)(radio*escala),centroGiro-(int)(radio*escala/10),2*(int)(radio*escala),2*(int)(radio*escala/10));    
        x1=orgX+(int)(escala*radio*Math.cos(vAngular*t)); // bola 1 (derecha)
        y1=centroGiro -(int)(escala*radio*Math.sin(vAngular*t)/10);    
        x0=orgX; // centro de giro
        y0=centroGiro;   
        g.setColor(Color.red);
        g.fillOval(x1-cAncho/2,y1-cAncho/2,cAncho,cAncho);
        // Punto fijo
        g.setColor(Color.black);
        g.fillOval(x0-2,y0-2,4,4);
        // Aceleración normal bola 1
        double angulo=Math.PI/2;
        // The length grows with the ball's pixel distance from the turning centre, which changes
        // around the flattened ellipse.
        double aceleracion=bola*vAngular*vAngular*radio
                         *Math.sqrt((x1-x0)*(x1-x0)+(y1-y0)*(y1-y0))/80;
        // Because screen y is flipped, this angle points from a left ball toward the centre, and a
        // right ball needs PI added. When x1 equals x0 the previous value is kept, which is PI/2
        // on first use.
        if (x1!=x0) angulo=Math.atan((double)(y1-y0)/(x0-x1));
        if (x1<x0) dibujaFlecha(g,angulo,x1,y1,(int)(aceleracion*escalaFuerza/5),Color.red);
        else dibujaFlecha(g,Math.PI+angulo,x1,y1,(int)(aceleracion*escalaFuerza/5),Color.red);
        // Peso bola 1
        dibujaFlecha(g,3*Math.PI/2,x1,y1,(int)(bola*9.8*escalaFuerza*2),Color.blue);
        // (sistema articulado)
        x0=orgX;
        y0=orgY;
        double anguloSup=Math.PI/2;
        // Absolute slope of the rod. The side test below picks up-right for a left ball and PI
        // minus it for a right ball, so the arrow runs along the rod toward the pivot.
        if (x1!=x0) anguloSup=Math.abs(Math.atan((double)(y1-y0)/(x1-x0)));
        double tensionSup=(bola*vAngular*vAngular*longitud+bola*9.8/Math.cos(alfa))
                        *Math.sqrt((x1-x0)*(x1-x0)+(y1-y0)*(y1-y0))/200; 
        // Tensión superior bola 1 
        if (x1<x0) dibujaFlecha(g,anguloSup,x1,y1,(int)(tensionSup*escalaFuerza),Color.blue);
        else dibujaFlecha(g,Math.PI-anguloSup,x1,y1,(int)(tensionSup*escalaFuerza),Color.blue); 
        // Tensión inferior bola 1
        double tensionInf=(bola*vAngular*vAngular*longitud-bola*9.8/Math.cos(alfa))
                        *Math.sqrt((x1-x0)*(x1-x0)+(y1-y0)*(y1-y0))/200;
        // From here on y0 is the lower joint. Cord tension is drawn toward the joint at the ball,
        // and toward the ball at the joint.
        y0=orgY+(int)(2*longitud*Math.cos(alfa)*escala);
        double anguloInf=Math.PI/2;
        if (x1!=x0) anguloInf=Math.abs(Math.atan((double)(y0-y1)/(x1-x0)));
        if (x1>x0) { // bola 1 a la derecha
            dibujaFlecha(g,Math.PI+anguloInf,x1,y1,(int)(tensionInf*escalaFuerza),Color.blue);
            dibujaFlecha(g,anguloInf,x0,y0,(int)(tensionInf*escalaFuerza),Color.blue);
        } else {
            dibujaFlecha(g,2*Math.PI-anguloInf,x1,y1,(int)(tensionInf*escalaFuerza),Color.blue);
            dibujaFlecha(g,Math.PI-anguloInf,x0,y0,(int)(tensionInf*escalaFuerza),Color.blue);
        } 
        x0=orgX; // centro de giro
        y0=centroGiro;
        // Ball 2 reuses aceleracion, tensionSup and tensionInf as computed for ball 1.
        x1=orgX+(int)(escala*radio*Math.cos(vAngular*t+Math.PI)); // bola 2 (izquierda)
        y1=centroGiro -(int)(escala*radio*Math.sin(vAngular*t+Math.PI)/10);
        // Aceleración normal bola 2
        if (x1!=x0) angulo=Math.atan((double)(y1-y0)/(x0-x1));
        if (x1<x0) dibujaFlecha(g,angulo,x1,y1,(int)(aceleracion*escalaFuerza/5),Color.red);
        else dibujaFlecha(g,Math.PI+angulo,x1,y1,(int)(aceleracion*escalaFuerza/5),Color.red);
        x0=orgX;
        y0=orgY;
        g.setColor(Color.red);
        // Ball 2 is filled after its acceleration arrow, so the ball is painted over that arrow's
        // start.
        g.fillOval(x1-cAncho/2,y1-cAncho/2,cAncho,cAncho);
        // Peso bola 2
        dibujaFlecha(g,3*Math.PI/2,x1,y1,(int)(bola*9.8*escalaFuerza*2),Color.blue);
      // (sistema articulado)
      anguloSup=Math.PI/2;
      if (x1!=x0) anguloSup=Math.abs(Math.atan((double)(y1-y0)/(x1-x0)));
      if (x1<x0) dibujaFlecha(g,anguloSup,x1,y1,(int)(tensionSup*escalaFuerza),Color.blue);
      else dibujaFlecha(g,Math.PI-anguloSup,x1,y1,(int)(tensionSup*escalaFuerza),Color.blue);
      y0=orgY+(int)(2*longitud*Math.cos(alfa)*escala);
      anguloInf=Math.PI/2;
      if (x1!=x0) anguloInf=Math.abs(Math.atan((double)(y0-y1)/(x1-x0)));
      if (x1>x0) { // bola 2 a la derecha
            dibujaFlecha(g,Math.PI+anguloInf,x1,y1,(int)(tensionInf*escalaFuerza),Color.blue);
            dibujaFlecha(g,anguloInf,x0,y0,(int)(tensionInf*escalaFuerza),Color.blue);
      } else {
            dibujaFlecha(g,2*Math.PI-anguloInf,x1,y1,(int)(tensionInf*escalaFuerza),Color.blue);
            dibujaFlecha(g,Math.PI-anguloInf,x0,y0,(int)(tensionInf*escalaFuerza),Color.blue);
      }
      // Muelle
      double deformacion=(2*longitud)*(1-Math.cos(alfa));
      // The spring force and the weight's own weight both point down from the lower joint, offset
      // 4 px to either side. The spring arrow uses a fifth of the force scale; the defaults give
      // about 310*0.34 ≈ 106 N.
      dibujaFlecha(g,3*Math.PI/2,x0-4,y0,(int)(cteMuelle*deformacion*escalaFuerza/5),Color.blue);
      // Peso pesa
      dibujaFlecha(g,3*Math.PI/2,x0+4,y0,(int)(pesa*9.8*escalaFuerza*2),Color.blue);
    }
    
    void dibujaMuelle(Graphics g) {
        g.setColor(Color.blue);
        // The spring runs from the lower joint at the top to the floor line at the bottom, and its
        // span is cut into 20 steps.
        yMuelle[0]=cAlto+(int)(2*longitud*Math.cos(alfa)*escala);
        yMuelle[22]=wAlto-cAncho;
        double unidad=(double)(yMuelle[22]-yMuelle[0])/20;
        xMuelle[0]=orgX;
        xMuelle[1]=xMuelle[0]+(-1)*cAncho;
        yMuelle[1]=yMuelle[0]+(int)(unidad/2);
        // Even indices swing right and odd ones left. Point 1 is set left before the loop, half a
        // step below the top.
        for(int i=2;i<21;i++) {
            yMuelle[i]=yMuelle[1]+(int)((i-1)*unidad); 
            int sgn=(i%2==0)?1:-1;
            xMuelle[i]=xMuelle[0]+sgn*cAncho;
        } 
        xMuelle[21]=xMuelle[0];
        // Truncating the multiples of unidad can leave point 21 a pixel or so off yMuelle[22]; the
        // final vertical segment covers the gap.
        yMuelle[21]=yMuelle[20]+(int)(unidad/2);
        xMuelle[22]=xMuelle[0];
        g.setColor(Color.red);
        g.drawPolyline(xMuelle,yMuelle,23);
        g.setColor(Color.red);
        // Extremo inferior del muelle
        g.fillOval(xMuelle[22]-cAncho/2,yMuelle[22]-cAncho/2,cAncho,cAncho);
    }
  
    /**
     * fi is measured counterclockwise from +x in ordinary math orientation, and screen y is
     * flipped, so sin is subtracted. The length parameter hides the rod-length field inside this
     * method.
     */
    void dibujaFlecha(Graphics g,double fi,int x1,int y1,int longitud,Color color) {
        int cap=g.getFontMetrics().stringWidth("0");
        int x2=x1+(int)(longitud*Math.cos(fi));
        int y2=y1-(int)(longitud*Math.sin(fi));
        g.setColor(color);
        // A dot marks the point of application even for zero length, which then returns before
        // drawing any shaft.
        g.fillOval(x1-2,y1-2,4,4);
        if (longitud==0) return;
        g.drawLine(x1,y1,x2,y2);
        // Two barbs one character wide, turned 30° to either side of the reversed shaft: toward
        // fi+150° here, then fi+210° below.
        int x3=x2-(int)(cap*Math.cos(fi-Math.PI/6));
        int y3=y2+(int)(cap*Math.sin(fi-Math.PI/6));
        g.drawLine(x2,y2,x3,y3);
        x3=x2-(int)(cap*Math.sin(-fi+Math.PI/3));
        y3=y2+(int)(cap*Math.cos(-fi+Math.PI/3));
        g.drawLine(x2,y2,x3,y3);
    }
 
    public void paint(Graphics g) {
        // Scales are recomputed only here. update draws with the values left by the last paint, so
        // paint must have run once at the current size.
        origenEscalas(g);
        dibujaDispositivo(g);
    }
 
    public void update(Graphics g) {
        Dimension d=getSize();
        // The buffer is rebuilt on first use and on any size change. gBuffer is tested first, so
        // dim is never read while it is null.
        if ((gBuffer==null) ||(d.width!=dim.width) ||(d.height!=dim.height)) {
            dim=d;
            imag=createImage(d.width,d.height);
            gBuffer=imag.getGraphics();
        }
        // Overriding update replaces AWT's default clear-then-paint: the frame is cleared and
        // drawn off screen, then copied in a single drawImage.
        gBuffer.setColor(getBackground());
        gBuffer.fillRect(0,0,d.width,d.height);
        dibujaDispositivo(gBuffer);
        g.drawImage(imag,0,0,null);
    }
}
