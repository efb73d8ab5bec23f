/*
 * Drives the J2MEFlashlight MIDlet inside a headless MicroEmulator the way a handset would, by
 * firing the commands on the current screen and checking what the Tela paints. Each test calls
 * inicia first, which sets the device locale property and polls until a new J2MEFlashlight
 * instance is showing a Tela. escolhe runs a command on the display's serial queue and waits for
 * it to finish. pinta paints the current screen into a Pintura, an off-screen Graphics that
 * records every drawn string and its color. The shared fields midlet and display are reassigned on
 * every inicia call, so the helpers only work after it has run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import telas.Tela;
import util.LocaleLanguageUtil;

/**
 * Usa o J2MEFlashlight no MicroEmulator sem janela, como um aparelho: dispara os comandos que
 * estao na tela e olha o que a Tela desenha.
 */
public class J2MEFlashlightTest {

    /**
     * Expected command labels on the flashlight screen for each language, eleven per list;
     * assertRotulos compares them by count and as a set, so their order here does not matter.
     */
    private static final List<String> LANTERNA_PT = Arrays.asList("Sair", "Azul", "Verde", "Vermelho", "Branco",
            "Preto", "Cinza", "Cor-de-rosa", "Arco-\u00edris", "Idioma...", "Sobre...");
    private static final List<String> LANTERNA_EN = Arrays.asList("Exit", "Blue", "Green", "Red", "White",
            "Black", "Gray", "Pink", "Rainbow", "Language...", "About...");
    private static final List<String> LANTERNA_IT = Arrays.asList("Uscita", "Blu", "Verde", "Rosso", "Bianco",
            "Nero", "Grigio", "Colore rosa", "Arcobaleno", "Lingua...", "Circa...");

    private MIDlet midlet;
    private DisplayAccess display;

    /** Inicia o MIDlet no emulador com o idioma do aparelho dado (null: nenhum). */
    private void inicia(String locale) throws Exception {
        // Lets the emulator start without opening a window.
        System.setProperty("java.awt.headless", "true");
        // A null locale removes the property entirely, so the MIDlet sees no device language; the
        // tests expect Portuguese in that case.
        if (locale == null) {
            System.clearProperty("microedition.locale");
        } else {
            System.setProperty("microedition.locale", locale);
        }
        // Remembers the MIDlet already running, so the loop below waits for a new instance instead
        // of accepting one left by an earlier inicia call.
        MIDlet anterior = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "J2MEFlashlight"});
        // Polls up to 200 times with 50 ms sleeps, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            midlet = MIDletBridge.getCurrentMIDlet();
            if (midlet instanceof J2MEFlashlight && midlet != anterior) {
                display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
                // The display access can be null, or show another screen, while the MIDlet is
                // still starting, so both are checked on each pass.
                if (display != null && display.getCurrent() instanceof Tela) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("a Tela nao ficou corrente");
    }

    /** Os comandos que estao na tela. */
    private List<Command> comandos() {
        List<Command> comandos = new ArrayList<Command>();
        // The emulator keeps the visible commands as a raw Vector of CommandUI wrappers; each one
        // is unwrapped to its Command.
        Vector comandosUI = display.getCurrentUI().getCommandsUI();
        for (int i = 0; i < comandosUI.size(); i++) {
            comandos.add(((CommandUI) comandosUI.elementAt(i)).getCommand());
        }
        return comandos;
    }

    private List<String> rotulos() {
        List<String> rotulos = new ArrayList<String>();
        for (Command comando : comandos()) {
            rotulos.add(comando.getLabel());
        }
        return rotulos;
    }

    /**
     * The size check catches duplicated labels that the set comparison would hide; for example,
     * "Azul" listed twice with "Verde" missing gives the same size but a different set.
     */
    private void assertRotulos(List<String> esperados) {
        List<String> rotulos = rotulos();
        assertEquals(esperados.size(), rotulos.size());
        assertEquals(new HashSet<String>(esperados), new HashSet<String>(rotulos));
    }

    /**
     * Escolhe no menu o comando com este rotulo; como no aparelho, a acao roda na fila de eventos
     * do display.
     */
    private void escolhe(String rotulo) throws InterruptedException {
        // Uses the first command whose label matches exactly, case included.
        for (Command comando : comandos()) {
            if (comando.getLabel().equals(rotulo)) {
                CountDownLatch feito = new CountDownLatch(1);
                // callSerially runs the action on the display's event thread, as a key press
                // would; the latch lets the test block until it has run.
                display.getDisplay().callSerially(() -> {
                    display.commandAction(comando, display.getCurrent());
                    feito.countDown();
                });
                // Fails if the action has not completed within five seconds.
                assertTrue(feito.await(5, TimeUnit.SECONDS));
                return;
            }
        }
        // The message lists the labels actually on screen, to show why the match failed.
        throw new AssertionError("sem o comando " + rotulo + " em " + rotulos());
    }

    /** Pausa e retoma o MIDlet, como o emulador faz ao minimizar e restaurar a janela. */
    private void pausaERetoma() throws Exception {
        // pauseApp followed by startApp lets the tests check that resuming leaves the command set
        // unchanged.
        MIDletAccess acesso = MIDletBridge.getMIDletAccess(midlet);
        acesso.pauseApp();
        acesso.startApp();
    }

    private Pintura pinta() {
        // The image is sized to the current displayable, so the pixel checks cover exactly the
        // painted area.
        Pintura pintura = new Pintura(display.getCurrent().getWidth(), display.getCurrent().getHeight());
        display.paint(pintura);
        return pintura;
    }

    /** Pinta numa imagem e anota os textos desenhados e a cor de cada um. */
    private static final class Pintura extends Graphics {
        final int largura;
        final int altura;
        final Image imagem;
        final Graphics g;
        final List<String> textos = new ArrayList<String>();
        final List<Integer> coresTextos = new ArrayList<Integer>();

        Pintura(int largura, int altura) {
            this.largura = largura;
            this.altura = altura;
            imagem = Image.createImage(largura, altura);
            g = imagem.getGraphics();
        }

        public void setColor(int cor) {
            g.setColor(cor);
        }

        public int getColor() {
            return g.getColor();
        }

        public void fillRect(int x, int y, int w, int h) {
            g.fillRect(x, y, w, h);
        }

        public void drawString(String texto, int x, int y, int ancora) {
            textos.add(texto);
            // The color is recorded before drawing, so index i of coresTextos belongs to index i
            // of textos.
            coresTextos.add(g.getColor());
            g.drawString(texto, x, y, ancora);
        }

        int pixel(int x, int y) {
            int[] rgb = new int[1];
            imagem.getRGB(rgb, 0, 1, x, y, 1, 1);
            // Masks off the alpha byte so results compare with 0xRRGGBB constants; 0xFF00FF00
            // becomes 0x00FF00.
            return rgb[0] & 0xFFFFFF;
        }

        void assertFundo(int cor) {
            // Samples a grid of every seventh row and column instead of every pixel, starting at 0
            // in each direction.
            for (int y = 0; y < altura; y += 7) {
                for (int x = 0; x < largura; x += 7) {
                    assertEquals(cor, pixel(x, y));
                }
            }
        }
    }

    @Test
    public void iniciaNaTelaLanternaBrancaComAMensagem() throws Exception {
        inicia(null);
        assertRotulos(LANTERNA_PT);
        Pintura pintura = pinta();
        assertEquals(Arrays.asList("Utilize o menu para", "selecionar a cor."), pintura.textos);
        // Checking opposite corners confirms the white fill covers the whole screen.
        assertEquals(Tela.COR_BRANCO, pintura.pixel(0, 0));
        assertEquals(Tela.COR_BRANCO, pintura.pixel(pintura.largura - 1, pintura.altura - 1));

        // Pauses and resumes, opens and leaves the language screen, then pauses again; after each
        // step the eleven Portuguese labels must still be present.
        pausaERetoma();
        assertRotulos(LANTERNA_PT);
        escolhe("Idioma...");
        escolhe("Voltar...");
        pausaERetoma();
        assertRotulos(LANTERNA_PT);
    }

    @Test
    public void usaOIdiomaDoAparelhoSeSuportado() throws Exception {
        inicia("en-US");
        assertRotulos(LANTERNA_EN);
        // For Spanish only the exit label is checked. A French device locale has no texts and
        // falls back to Portuguese, the same as no locale at all.
        inicia("es");
        assertTrue(rotulos().contains("Salir"));
        inicia("fr-FR");
        assertRotulos(LANTERNA_PT);
        inicia(null);
        assertRotulos(LANTERNA_PT);
    }

    @Test
    public void corSolidaPreencheATelaETiraAMensagem() throws Exception {
        inicia(null);
        escolhe("Verde");
        Pintura pintura = pinta();
        pintura.assertFundo(Tela.COR_VERDE);
        assertTrue(pintura.textos.isEmpty());
        escolhe("Sobre...");
        // The About text is drawn in black on the green background, and below in white on black;
        // only the first drawn string is checked.
        assertEquals(Tela.COR_PRETO, (int) pinta().coresTextos.get(0));

        escolhe("Preto");
        pinta().assertFundo(Tela.COR_PRETO);
        escolhe("Sobre...");
        assertEquals(Tela.COR_BRANCO, (int) pinta().coresTextos.get(0));
    }

    @Test
    public void arcoIrisDesenhaFaixasDe20PixelsEmCiclo() throws Exception {
        // Seven band colors; row y should have color (y / 20) % 7, so y = 145 gives band 7, which
        // wraps back to red.
        int[] cores = {0xFF0000, 0xFFA000, 0xFFFF00, 0x00FF00, 0x0000FF, 0x4B0082, 0xC800FF};
        inicia(null);
        escolhe("Arco-\u00edris");
        Pintura pintura = pinta();
        // A screen taller than 140 pixels guarantees at least one full cycle and the wrap back to
        // the first color.
        assertTrue(pintura.altura > 7 * 20);
        for (int y = 0; y < pintura.altura; y++) {
            // Checking both the leftmost and rightmost column confirms each band spans the full
            // width.
            assertEquals("linha " + y, cores[(y / 20) % 7], pintura.pixel(0, y));
            assertEquals("linha " + y, cores[(y / 20) % 7], pintura.pixel(pintura.largura - 1, y));
        }
    }

    @Test
    public void sobreMostraOTextoSemAMensagem() throws Exception {
        inicia(null);
        escolhe("Sobre...");
        List<String> textos = pinta().textos;
        assertTrue(textos.contains("Exemplo Software"));
        assertFalse(textos.contains("Utilize o menu para"));
    }

    @Test
    public void telaIdiomaTrocaOsComandosEMostraAMensagem() throws Exception {
        inicia(null);
        escolhe("Azul");
        escolhe("Idioma...");
        assertRotulos(Arrays.asList("Portugu\u00eas", "English", "Espa\u00f1ol", "Italiano", "Voltar..."));
        Pintura pintura = pinta();
        // Opening the language screen keeps the chosen blue background.
        assertEquals(Tela.COR_AZUL, pintura.pixel(0, 0));
        assertEquals(Arrays.asList("Utilize o menu para", "selecionar o idioma."), pintura.textos);
    }

    @Test
    public void escolherIdiomaVoltaALanternaNesseIdiomaComACor() throws Exception {
        inicia(null);
        escolhe("Idioma...");
        escolhe("Italiano");
        assertRotulos(LANTERNA_IT);
        assertEquals(Arrays.asList("Usare il menu per", "cambiare il colore."), pinta().textos);

        // The color chosen in Italian must survive switching the language to English.
        escolhe("Blu");
        escolhe("Lingua...");
        escolhe("English");
        assertRotulos(LANTERNA_EN);
        pinta().assertFundo(Tela.COR_AZUL);
    }

    @Test
    public void voltarMantemOIdiomaEOsOnzeComandos() throws Exception {
        inicia("en-US");
        escolhe("Language...");
        // In English the language screen's return command is "Back", not "Voltar...".
        escolhe("Back");
        assertRotulos(LANTERNA_EN);
        assertEquals(Arrays.asList("Use the menu to", "change the color."), pinta().textos);
    }

    @Test
    public void sairDestroiOMIDlet() throws Exception {
        inicia(null);
        escolhe("Sair");
        // Waits up to 100 × 50 ms for the emulator to drop the destroyed MIDlet.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(50);
        }
        assertTrue(MIDletBridge.getCurrentMIDlet() != midlet);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof J2MEFlashlight);
    }

    @Test
    public void todaChavePedidaTemTextoNosQuatroIdiomas() throws Exception {
        // Captures the string-literal key of each getLocalizedMessage("...") call; calls with any
        // other argument are not collected.
        Pattern chamada = Pattern.compile("getLocalizedMessage\\(\"([^\"]+)\"\\)");
        HashSet<String> chaves = new HashSet<String>();
        for (String fonte : new String[] {"J2MEFlashlight.java", "telas/Tela.java"}) {
            String codigo = new String(Files.readAllBytes(new File("src/main/java", fonte).toPath()),
                    StandardCharsets.UTF_8);
            Matcher m = chamada.matcher(codigo);
            while (m.find()) {
                chaves.add(m.group(1));
            }
        }
        // The two sources must request exactly 16 distinct keys.
        assertEquals(16, chaves.size());
        LocaleLanguageUtil.setLocaleLanguage();
        for (String idioma : new String[] {"pt", "en", "es", "it"}) {
            LocaleLanguageUtil.setLocaleLanguage(idioma);
            for (String chave : chaves) {
                // The failure message names both the language and the key that has no text.
                assertNotNull(idioma + " " + chave, LocaleLanguageUtil.getLocalizedMessage(chave));
            }
        }
    }
}
