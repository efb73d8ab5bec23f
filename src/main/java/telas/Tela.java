package telas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import util.LocaleLanguageUtil;

/**
 * Tela desenhavel, na qual os eventos serao processados
 *
 */
public class Tela extends Canvas {

    /**
     * Rainbow stripe colors, used in a cycle: the stripe index is taken modulo the length, so
     * stripe 7 reuses the first color.
     */
    private final int[] coresArcoIris = {0x00FF0000, 0x00FFA000, 0x00FFFF00, 0x0000FF00, 0x000000FF, 0x004b0082, 0x00C800FF};
    /**
     * X and Y are computed once, when the object is built; later size changes do not move the
     * text.
     */
    private final int X = getWidth() / 2; //Ponto X central da tela
    private final int Y = getHeight() / 2; //Ponto Y central da tela
    private final int ANCORA = Graphics.TOP | Graphics.HCENTER; //Ponto gerador da string
    private int corFundo; //Cor de fundo da tela
    private int corTexto; //Cor da palavras exibidas
    private int status; //Status da tela
    private boolean exibirMensagemCores; //Indica se a mensagem deve ser exibida
    private boolean exibirMensagemSobre; //Indica se o sobre deve ser exibido
    /**
     * -1 lies outside the 24-bit RGB range of the other colors, so it works only as a marker; the
     * rainbow branch in paint sets its own colors.
     */
    public static final int COR_ARCO_IRIS = -1; //Cor fundo arco-iris
    public static final int COR_BRANCO = 16777215; //Cor fundo branca
    public static final int COR_PRETO = 0; //Cor fundo preta
    public static final int COR_AZUL = 255; //Cor fundo azul
    public static final int COR_VERDE = 65280; //Cor fundo verde
    public static final int COR_VERMELHA = 16711680; //Cor fundo vermelha
    public static final int COR_CINZA = 14606046; //Cor fundo cinza
    public static final int COR_ROSA = 16711935; //Cor fundo rosa
    public static final int STATUS_LANTERNA = 1; //A tela deve  exibir mensagem referente a selecionar cores e o SOBRE
    public static final int STATUS_IDIOMA = 2; //A tela deve exibir mensagem referente a selecionar idiomas

    /**
     * Construtor da classe
     */
    public Tela() {
        corFundo = COR_BRANCO;
        corTexto = COR_PRETO;
        status = STATUS_LANTERNA;
        exibirMensagemCores = true;
        exibirMensagemSobre = false;
    }

   /**
    * Efetua o desenho da tela
    *
    * @param g Objeto Graphics que desenhara as mensagens e cores da tela
    */
    public final void paint(Graphics g) {
        g.setColor(corFundo);
        if (corFundo == COR_ARCO_IRIS) {
            int i = 0;
            int c = 0;
            // Stripes are 20 pixels tall; for example, a height of 100 gives 5 stripes with colors
            // 0 to 4.
            while (i < getHeight()) {
                g.setColor(coresArcoIris[c % coresArcoIris.length]);
                g.fillRect(0, i, getWidth(), i + 20);
                i += 20;
                c++;
            }
        } else {
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        //====================MENSAGENS===================//
        //Cor Texto
        g.setColor(corTexto);
        // On the language screen the prompt is always drawn, even after a color has been chosen.
        if (exibirMensagemCores || status == STATUS_IDIOMA) {
            g.drawString(LocaleLanguageUtil.getLocalizedMessage("Utilize o menu para"), X, Y - 10, ANCORA);
            g.drawString(LocaleLanguageUtil.getLocalizedMessage("selecionar") + " " + (status == STATUS_LANTERNA ? LocaleLanguageUtil.getLocalizedMessage("a cor") : LocaleLanguageUtil.getLocalizedMessage("o idioma")), X, Y + 10, ANCORA);
        } else if (exibirMensagemSobre) {
            g.drawString("Exemplo Software", X, Y - 15, ANCORA);
            g.drawString("www.exemplosoft", X, Y + 5, ANCORA);
            g.drawString(" .example", X, Y + 25, ANCORA);
        }
        //================================================//
    }

   /**
    * Obtem a cor do texto com base na cor do fundo
    *
    * @param cor A cor para testar
    */
    private final int getCorTexto(int cor) {
        // Rainbow counts as a dark background here, so it gets white text, the same as black.
        if (cor == COR_PRETO || cor == COR_ARCO_IRIS) {
            return COR_BRANCO;
        } else {
            return COR_PRETO;
        }
    }

   /**
    * Define a cor de fundo da tela e solicita o redesenho
    * para que sejam exibidas as mudanças efetuadas
    *
    * @param cor A cor escolhida
    */
    public final void setCorFundo(int cor) {
        corFundo = cor;
        corTexto = getCorTexto(cor);
        // Choosing a color hides both the prompt and the about text.
        exibirMensagemCores = false;
        exibirMensagemSobre = false;
        repaint();
    }

   /**
    * Define que apenas as mensagens sobre o aplicativo (SOBRE)
    * seja exibidas
    */
    public final void sobre() {
        // The about text is drawn only while the prompt is hidden and the status is
        // STATUS_LANTERNA.
        exibirMensagemSobre = true;
        exibirMensagemCores = false;
        repaint();
    }

   /**
    * Define o status da tela
    *
    * @param status O novo status da tela
    */
    public final void setStatus(int status) {
        // Does not repaint; callers call repaint() themselves.
        this.status = status;
    }
}
