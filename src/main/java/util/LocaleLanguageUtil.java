package util;

import java.util.Hashtable;

/**
 * Classe utilitaria de internacionalizacao.
 *
 */
public abstract class LocaleLanguageUtil {

    /**
     * Holds one of pt, en, es or it; it stays null until one of the setLocaleLanguage methods
     * runs.
     */
    private static String localeLanguage = null;  //Idioma padrao do aplicativo
    private static Hashtable messages = null;  //Armazena todas as mensagens localizadas e settadas

    /**
     * Define o idioma padrao do aplicativo.
     *
     * Quando chamado, inicializa a tabela de mensagens com as
     * strings localizadas, tornando por padrao o idioma portugues.
     */
    public static final void setLocaleLanguage() {
        //Define o idioma padrao do aplicativo, caso suportado
        //pelo dispositivo
        localeLanguage = "pt";
        // The device locale comes in forms such as "en-US", which becomes "en"; a value of null or
        // an unsupported language leaves "pt" in place.
        String locale = System.getProperty("microedition.locale");

        if (locale != null) {
            // Only a hyphen at index 2 is trimmed; any other form must already be a bare
            // two-letter code to pass the check below.
            if (locale.indexOf("-") == 2) {
                locale = locale.substring(0, 2);
            }
            if (isLocaleLanguageValido(locale)) {
                localeLanguage = locale;
            }
        }

        //Inicializa a tabela de mensagens apenas uma vez
        if (messages == null) {
            // Each key is the language code, a space, and the Portuguese key, for example "en
            // Azul" gives "Blue"; all four languages must define the same set of keys.
            messages = new Hashtable();
            messages.put("pt Azul", "Azul");
            messages.put("pt Verde", "Verde");
            messages.put("pt Vermelha", "Vermelho");
            messages.put("pt Branca", "Branco");
            messages.put("pt Preta", "Preto");
            messages.put("pt Cinza", "Cinza");
            messages.put("pt Rosa", "Cor-de-rosa");
            messages.put("pt Arco-iris", "Arco-\u00EDris");
            messages.put("pt Idioma", "Idioma...");
            messages.put("pt Sobre", "Sobre...");
            messages.put("pt Sair", "Sair");
            messages.put("pt Utilize o menu para", "Utilize o menu para");
            messages.put("pt selecionar", "selecionar");
            messages.put("pt a cor", "a cor.");
            messages.put("pt o idioma", "o idioma.");
            messages.put("pt Voltar", "Voltar...");

            messages.put("en Azul", "Blue");
            messages.put("en Verde", "Green");
            messages.put("en Vermelha", "Red");
            messages.put("en Branca", "White");
            messages.put("en Preta", "Black");
            messages.put("en Cinza", "Gray");
            messages.put("en Rosa", "Pink");
            messages.put("en Arco-iris", "Rainbow");
            messages.put("en Idioma", "Language...");
            messages.put("en Sobre", "About...");
            messages.put("en Sair", "Exit");
            messages.put("en Utilize o menu para", "Use the menu to");
            messages.put("en selecionar", "change");
            messages.put("en a cor", "the color.");
            messages.put("en o idioma", "the language.");
            messages.put("en Voltar", "Back");

            messages.put("es Azul", "Azul");
            messages.put("es Verde", "Verde");
            messages.put("es Vermelha", "Rojo");
            messages.put("es Branca", "Blanco");
            messages.put("es Preta", "Negro");
            messages.put("es Cinza", "Gris");
            messages.put("es Rosa", "Color de Rosa");
            messages.put("es Arco-iris", "Arco iris");
            messages.put("es Idioma", "Lengua...");
            messages.put("es Sobre", "Sobre...");
            messages.put("es Sair", "Salir");
            messages.put("es Utilize o menu para", "Utilizar el men\u00fa para");
            messages.put("es selecionar", "cambiar");
            messages.put("es a cor", "el color.");
            messages.put("es o idioma", "la lengua.");
            messages.put("es Voltar", "Volver");

            messages.put("it Azul", "Blu");
            messages.put("it Verde", "Verde");
            messages.put("it Vermelha", "Rosso");
            messages.put("it Branca", "Bianco");
            messages.put("it Preta", "Nero");
            messages.put("it Cinza", "Grigio");
            messages.put("it Rosa", "Colore rosa");
            messages.put("it Arco-iris", "Arcobaleno");
            messages.put("it Idioma", "Lingua...");
            messages.put("it Sobre", "Circa...");
            messages.put("it Sair", "Uscita");
            messages.put("it Utilize o menu para", "Usare il menu per");
            messages.put("it selecionar", "cambiare");
            messages.put("it a cor", "il colore.");
            messages.put("it o idioma", "la lingua.");
            messages.put("it Voltar", "Ritornar");
        }
    }

    /**
     * Verifica se o idioma selecionado e valido.
     *
     * @param localeLanguage Idioma informado.
     * @return True se o idioma e valido. False caso contrario.
     */
    private final static boolean isLocaleLanguageValido(String localeLanguage) {
        // The only languages with entries in the message table; any other code would make every
        // lookup return null.
        return (localeLanguage != null)
                && (localeLanguage.equals("pt") || localeLanguage.equals("en") || localeLanguage.equals("es") || localeLanguage.equals("it"));
    }

    /**
     * Retorna o idioma selecionado pelo usuario.
     *
     * @return Idioma selecionado pelo usuario.
     */
    public final static String getLocaleLanguage() {
        return localeLanguage;
    }

    /**
     * Atualiza o idioma selecionado pelo usuario.
     *
     * @param localeLanguage Novo idioma para o usuario.
     */
    public final static void setLocaleLanguage(String localeLanguage) {
        // Not checked against the supported list; the only callers pass pt, en, es or it.
        LocaleLanguageUtil.localeLanguage = localeLanguage;
    }

    /**
     * Retorna a string localizada equivalente a chave informada.
     *
     * Caso a chave nao tenha uma string correspondente, retorna null.
     *
     * @param key Chave localizacao de onde deve ser retornada a string localizada
     * @return Mensagem equivalente a chave passada como parametro
     */
    public final static String getLocalizedMessage(String key) {
        // The key is built as language, space, key. A pair that is not in the table returns null,
        // and this call fails if it is made before setLocaleLanguage() has filled the table.
        return (String) messages.get(getLocaleLanguage() + " " + key);
    }
}
