import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import telas.Tela;

import util.LocaleLanguageUtil;

/**
 * Classe principal (MIDlet) do aplicativo Flashlight
 *
 */
public final class J2MEFlashlight extends MIDlet implements CommandListener {

    private Tela tela; //Tela desenhavel, na qual os eventos serao processados
    private Command comandoSair; //Sair
    private Command comandoCorVerde; //Tornar fundo verde
    private Command comandoCorAzul; //Tornar fundo azul
    private Command comandoCorVermelha; //Tornar fundo vermelho
    private Command comandoCorBranca; //Tornar fundo branco
    private Command comandoCorPreta; //Tornar fundo preto
    private Command comandoCorCinza; //Tornar fundo cinza
    private Command comandoCorRosa; //Tornar fundo rosa
    private Command comandoCorArcoIris; //Tornar fundo arco-iris
    private Command comandoIdioma; //Escolher o idioma
    private Command comandoSobre; //Exibir o sobre
    private Command comandoVoltar; //Voltar para a tela anterior
    private Command comandoPT; //Mudar o idioma para portugues
    private Command comandoEN; //Mudar o idioma para ingles
    private Command comandoES; //Mudar o idioma para espanhol
    private Command comandoIT; //Mudar o idioma para italiano

    public J2MEFlashlight() {
        // Must run before any command or screen asks for a label, because getLocalizedMessage
        // reads the message table this call builds and fails while it is still null.
        LocaleLanguageUtil.setLocaleLanguage();
    }

    public final void destroyApp(boolean incondicional) {
        notifyDestroyed();
    }

    public final void pauseApp() {
    }

    /**
     * Also runs when the MIDlet resumes; telaLanterna reuses the existing Tela instead of creating
     * another.
     */
    public final void startApp() {
        telaLanterna();
    }

   /**
    * Trabalha com os eventos do aparelho
    *
    * @param c O Command a ser utilizado
    * @param s A tela para response
    */
    public final void commandAction(Command c, Displayable s) {
        // Commands are compared by reference, and every screen switch replaces them with new
        // instances, so only the set currently held in the fields can match; any other command
        // falls through every branch and is ignored.
        if (c == comandoSair) //Sair
        {
            this.destroyApp(false);
            return;
        } else if (c == comandoCorAzul) //Background azul
        {
            // The color branches stay on the current screen; setCorFundo also hides the prompt and
            // the about text.
            tela.setCorFundo(Tela.COR_AZUL);
            return;
        } else if (c == comandoCorVerde) //Background verde
        {
            tela.setCorFundo(Tela.COR_VERDE);
            return;
        } else if (c == comandoCorVermelha) //Background vermelho
        {
            tela.setCorFundo(Tela.COR_VERMELHA);
            return;
        } else if (c == comandoCorBranca) //Background branco
        {
            tela.setCorFundo(Tela.COR_BRANCO);
            return;
        } else if (c == comandoCorPreta) //Background preto
        {
            tela.setCorFundo(Tela.COR_PRETO);
            return;
        } else if (c == comandoCorCinza) //Background cinza
        {
            tela.setCorFundo(Tela.COR_CINZA);
            return;
        } else if (c == comandoCorRosa) //Background rosa
        {
            tela.setCorFundo(Tela.COR_ROSA);
            return;
        } else if (c == comandoCorArcoIris) //Background colorido
        {
            tela.setCorFundo(Tela.COR_ARCO_IRIS);
            return;
        } else if (c == comandoIdioma) //Selecionar o idioma
        {
            telaIdioma();
            return;
        } else if (c == comandoSobre) //Sobre
        {
            tela.sobre();
            return;
        } else if (c == comandoVoltar) //Voltar para telaLanterna()
        {
            telaLanterna();
            return;
        } else if (c == comandoPT) //Mudar o idioma para portugues
        {
            // The language is changed first and the lantern screen rebuilt afterwards, because
            // command labels are only read when the commands are created.
            telaLanterna("pt");
            return;
        } else if (c == comandoEN) //Mudar o idioma para ingles
        {
            telaLanterna("en");
            return;
        } else if (c == comandoES) //Mudar o idioma para espanhol
        {
            telaLanterna("es");
            return;
        } else if (c == comandoIT) //Mudar o idioma para italiano
        {
            telaLanterna("it");
            return;
        }
    }

   /**
    * Libera e recria os comandos da tela de Idioma
    */
    private final void criaComandosTelaIdioma() {
        // Dropping the old references before System.gc() lets the previous set be collected;
        // callers must already have removed these commands from tela, since after this point the
        // old instances can no longer be reached.
        comandoIT = null;
        comandoES = null;
        comandoEN = null;
        comandoPT = null;
        System.gc();
        // Language names are not passed through the message table, so each keeps the same label
        // whatever language is active; only the back command is localized.
        comandoPT = new Command("Portugu\u00eas", Command.OK, 1);
        comandoEN = new Command("English", Command.OK, 1);
        comandoES = new Command("Espa\u00f1ol", Command.OK, 1);
        comandoIT = new Command("Italiano", Command.OK, 1);
        comandoVoltar = new Command(LocaleLanguageUtil.getLocalizedMessage("Voltar"), Command.BACK, 2);
    }

   /**
    * Libera e recria os comandos da tela Lanterna
    */
    private final void criaComandosTelaLanterna() {
        comandoSobre = null;
        comandoIdioma = null;
        comandoCorArcoIris = null;
        comandoCorRosa = null;
        comandoCorCinza = null;
        comandoCorPreta = null;
        comandoCorBranca = null;
        comandoCorVermelha = null;
        comandoCorVerde = null;
        comandoCorAzul = null;
        comandoSair = null;
        System.gc();
        // Labels come from the language active at this moment, so this must run after any language
        // change to show the new texts.
        comandoSair = new Command(LocaleLanguageUtil.getLocalizedMessage("Sair"), Command.EXIT, 1);
        comandoCorAzul = new Command(LocaleLanguageUtil.getLocalizedMessage("Azul"), Command.OK, 2);
        comandoCorVerde = new Command(LocaleLanguageUtil.getLocalizedMessage("Verde"), Command.OK, 2);
        comandoCorVermelha = new Command(LocaleLanguageUtil.getLocalizedMessage("Vermelha"), Command.OK, 2);
        comandoCorBranca = new Command(LocaleLanguageUtil.getLocalizedMessage("Branca"), Command.OK, 2);
        comandoCorPreta = new Command(LocaleLanguageUtil.getLocalizedMessage("Preta"), Command.OK, 2);
        comandoCorCinza = new Command(LocaleLanguageUtil.getLocalizedMessage("Cinza"), Command.OK, 2);
        comandoCorRosa = new Command(LocaleLanguageUtil.getLocalizedMessage("Rosa"), Command.OK, 2);
        comandoCorArcoIris = new Command(LocaleLanguageUtil.getLocalizedMessage("Arco-iris"), Command.OK, 2);
        comandoIdioma = new Command(LocaleLanguageUtil.getLocalizedMessage("Idioma"), Command.OK, 3);
        comandoSobre = new Command(LocaleLanguageUtil.getLocalizedMessage("Sobre"), Command.OK, 3);
    }

   /**
    * Altera o idioma e exibe a tela da Lanterna
    *
    * @param idioma O idioma a ser utilizado
    */
    private final void telaLanterna(String idioma) {
        LocaleLanguageUtil.setLocaleLanguage(idioma);
        telaLanterna();
    }

   /**
    * Exibe a tela da Lanterna
    */
    private final void telaLanterna() {
        // The single Tela is created on the first call and reused afterwards; only then are the
        // commands of the screen that was showing removed.
        if (tela == null) {
            tela = new Tela();
        } else {
            // Removal must come before criaComandosTelaLanterna, which replaces these fields;
            // otherwise the old commands would stay attached to tela with no reference left to
            // remove them. The language commands exist only once telaIdioma has run.
            if (comandoPT != null) {
                tela.removeCommand(comandoPT);
                tela.removeCommand(comandoEN);
                tela.removeCommand(comandoES);
                tela.removeCommand(comandoIT);
                tela.removeCommand(comandoVoltar);
            }
            // The lantern commands are still attached when startApp runs again on resume.
            tela.removeCommand(comandoSair);
            tela.removeCommand(comandoCorAzul);
            tela.removeCommand(comandoCorVerde);
            tela.removeCommand(comandoCorVermelha);
            tela.removeCommand(comandoCorBranca);
            tela.removeCommand(comandoCorPreta);
            tela.removeCommand(comandoCorCinza);
            tela.removeCommand(comandoCorRosa);
            tela.removeCommand(comandoCorArcoIris);
            tela.removeCommand(comandoIdioma);
            tela.removeCommand(comandoSobre);
        }
        criaComandosTelaLanterna();
        tela.addCommand(comandoSair);
        tela.addCommand(comandoCorAzul);
        tela.addCommand(comandoCorVerde);
        tela.addCommand(comandoCorVermelha);
        tela.addCommand(comandoCorBranca);
        tela.addCommand(comandoCorPreta);
        tela.addCommand(comandoCorCinza);
        tela.addCommand(comandoCorRosa);
        tela.addCommand(comandoCorArcoIris);
        tela.addCommand(comandoIdioma);
        tela.addCommand(comandoSobre);
        // The same Tela is used for both screens, so its listener and status are set again on
        // every switch.
        tela.setCommandListener(this);
        // The status decides which prompt paint draws.
        tela.setStatus(Tela.STATUS_LANTERNA);
        tela.repaint();
        Display.getDisplay(this).setCurrent(tela);
    }

   /**
    * Exibe a tela de seleção de idioma
    */
    private final void telaIdioma() {
        if (tela == null) {
            tela = new Tela();
        } else {
            // Same order rule as in telaLanterna: the lantern commands are removed while the
            // fields still hold the attached instances.
            tela.removeCommand(comandoSair);
            tela.removeCommand(comandoCorAzul);
            tela.removeCommand(comandoCorVerde);
            tela.removeCommand(comandoCorVermelha);
            tela.removeCommand(comandoCorBranca);
            tela.removeCommand(comandoCorPreta);
            tela.removeCommand(comandoCorCinza);
            tela.removeCommand(comandoCorRosa);
            tela.removeCommand(comandoCorArcoIris);
            tela.removeCommand(comandoIdioma);
            tela.removeCommand(comandoSobre);
        }
        // Creates the language and back commands that are attached next.
        criaComandosTelaIdioma();
        tela.addCommand(comandoPT);
        tela.addCommand(comandoEN);
        tela.addCommand(comandoES);
        tela.addCommand(comandoIT);
        tela.addCommand(comandoVoltar);
        tela.setCommandListener(this);
        tela.setStatus(Tela.STATUS_IDIOMA);
        tela.repaint();
        Display.getDisplay(this).setCurrent(tela);
    }
}
