/*
 * Builds and runs a word search puzzle on an Android device. IaGeneraSopa reads the word file on
 * first use, then repeatedly picks a random line through the grid, turns its cells into a regex
 * mask with "." for empty cells, and asks testPalabra for a matching word that PanelSopaLetras can
 * place, until a density-based target count is reached; leftover blanks then get random letters.
 * Placed words are kept in lfinal with start and end cells, and IaTestUsrWordbyCoords marks them
 * solved from the user's selected endpoints. The puzzle is saved to and loaded from file.xml in
 * the app's files folder, and progress is reported through IASopaLetrasListener callbacks. A word
 * file path must be set before the first generation, otherwise loading throws.
 */
package com.seltanor.sopadeletras.world;

import android.content.Context;
import android.graphics.Color;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IASopaLetras {

    /**
     * Total words in the current puzzle, refreshed after each generation or load; with
     * globalNpalabrasResueltas it feeds the helper getters.
     */
    private int globalNpalabras;
    /**
     * Solved-word count, raised by IaTestUsrWordbyCoords and rebuilt from the "resuelta"
     * attributes on load.
     */
    private int globalNpalabrasResueltas;
    private TipoDensidad tdensidad;
    /**
     * True until the word file has been read; setRutaFicheroPalabras sets it again so the next
     * IaGeneraSopa rereads the file.
     */
    private boolean cargapendiente;
    private String rutaficheroPalabras;
    private IASopaLetrasListener callbacklistener;
    private IASopaColorpicker colorpickerlistener;
    private final String rutacarpetausuario;
    /**
     * Words longer than three letters after trimming; the search draws from these first.
     */
    private List<String> lp;
    /**
     * Words of three letters or fewer, including blank lines as empty strings; only three-letter
     * entries can ever match, since masks are at least three cells long.
     */
    private List<String> lp3;
    /**
     * Words already placed in the grid are moved here from lp so they are not picked twice; reset
     * moves them back.
     */
    private List<String> lpeliminadas;
    private List<String> lp3eliminadas;
    //lista de listas de busqueda(lp,p3), el algoritmo cogerá las letras que haya y con que longitud las ira restando para buscar al hacerlo por orden de prioridades:o palabras largas solamente y despues cortas.
    private List<List<String>> listasDisponibles;
    /**
     * Words that fully matched the mask in the current testPalabra call; all share one length and
     * start offset.
     */
    private List<String> mtch;
    /**
     * Pre-filtered candidates of the mask's length whose first three letters fit, checked against
     * the regex afterwards.
     */
    private List<String> lpal;
    /**
     * Placed words with their positions; kept with unsolved entries first and solved ones moved to
     * the end.
     */
    private List<IASopaTestdata> lfinal;
    private Random rnd;
    /**
     * Counts how many times testPalabra shifted its start cell; nothing in this class reads it.
     */
    private long alertint;
    private PanelSopaLetras panel;
    private boolean permitirSeleccionenReversa;

    /**
     * The panel is created before the lists; setNewPanel takes height first, so the arguments are
     * swapped on purpose. Only lp is searchable at first, and lp3 joins once the puzzle is nearly
     * full.
     */
    public IASopaLetras(Context cont, int ancho, int alto){
        setNewPanel(alto,ancho);
        rnd=new Random();
        lp=new ArrayList<>(2000);
        lp3=new ArrayList<>(100);
        lpeliminadas=new ArrayList<>(100);
        lp3eliminadas=new ArrayList<>(100);
        listasDisponibles=new ArrayList<>();
        listasDisponibles.add(lp);
        lfinal=new ArrayList<>(50);
        mtch=new ArrayList<>(50);
        lpal=new ArrayList<>(1000);
        tdensidad =TipoDensidad.ALTA;
        rutaficheroPalabras =null;
        cargapendiente=true;
        permitirSeleccionenReversa=false;
        rutacarpetausuario=cont.getFilesDir().getPath();
    }

    public void setRutaFicheroPalabras(String ruta){
        rutaficheroPalabras =ruta;
        cargapendiente=true;
    }
    /**
     * Fills lp and lp3 from the UTF-8 file, one word per line. I/O errors are only printed, and
     * cargapendiente still becomes false, so a failed read leaves empty lists that IaGeneraSopa's
     * size check then rejects.
     */
    private void cargaPalabrasSopa(){
        if(rutaficheroPalabras ==null){
            throw new IllegalArgumentException("Ia sopa:La lista de palabras está vacía");
        }else{
            // Both lists are cleared so a reread replaces the words instead of appending;
            // IaGeneraSopa calls reset first, so words parked in the removed lists are also thrown
            // away here.
            lp.clear();
            lp3.clear();
            try {
                File fichero= new File(rutaficheroPalabras);
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fichero), "UTF8"));
                String line;
                while ((line=reader.readLine())!=null){
                    // The length is checked on the trimmed word, so surrounding spaces cannot push
                    // a short word into lp. Uppercasing with the default locale must agree with how
                    // the panel letters are written.
                    if(line.trim().length()>3){
                        lp.add(line.toUpperCase(Locale.getDefault()).trim());
                    }else{
                        lp3.add(line.toUpperCase(Locale.getDefault()).trim());
                    }
                }
                reader.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        cargapendiente=false;
    }

    public void setColorPickerListener(IASopaColorpicker li){
        colorpickerlistener=li;
    }

    public void setListener(IASopaLetrasListener li){
        callbacklistener=li;
    }

    /**
     * Writes the whole puzzle to file.xml in the files folder and overwrites any earlier save. The
     * grid size, density, every cell and every placed word with its solved flag and color are
     * stored. Only a TransformerException reaches onSopaGuardadaError.
     */
    public void saveTofile(){
        List<Cuadro> tmp;
        tmp=panel.getListaCuadros(TipoFicha.ANY);
        try {
            DocumentBuilderFactory dbdf = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbdf.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            // raiz elementos doc------------------------------
            Element rootElement = doc.createElement("harokoSOPA");
            doc.appendChild(rootElement);
            //SOPA ELEMENTOS
            Element sopa = doc.createElement("Sopa");
            rootElement.appendChild(sopa);
            //ALTO
            sopa.setAttribute("ALTO",String.valueOf(getPanelAlto()));
            //ANCHO
            sopa.setAttribute("ANCHO",String.valueOf(getPanelAncho()));
            //DENISDAD
            sopa.setAttribute("densidad",String.valueOf(tdensidad.ordinal()));
            //ID //TIEMPO EN MILIS DESDE 1970
            sopa.setAttribute("id",String.valueOf(System.currentTimeMillis()));
            //TIPO DE APP QUE LO CREA:ANDROID
            sopa.setAttribute("SO","ANDROID");
            //CUADROS PANEL SOPA DE LETRAS
            Element cuadros=doc.createElement("CuadrosPanel");
            sopa.appendChild(cuadros);
            { //cuadros  Panel
                int contador=0;
                for (Cuadro cuadro : tmp) {
                    // cuadro elementos
                    Element cuadroxml = doc.createElement("Cuadro");
                    // The running id is written for each cell but loadFromFile does not read it;
                    // cells are placed by their X and Y.
                    cuadroxml.setAttribute("id", String.valueOf(contador++));
                    cuadroxml.setAttribute("X", String.valueOf(cuadro.x));
                    cuadroxml.setAttribute("Y", String.valueOf(cuadro.y));
                    // Only the first character of this text is read back on load, so each cell
                    // value must round-trip through one character.
                    cuadroxml.appendChild(doc.createTextNode(cuadro.valor.toString()));
                    cuadros.appendChild(cuadroxml);
                }
            }
            //PALABRAS CONTENIDAS EN EL PANEL DE LA SOPA DE LETRAS
            Element palabras=doc.createElement("PalabrasPanel");
            sopa.appendChild(palabras);
            { //palabrasPANEL
                for (IASopaTestdata iaTmp : lfinal) {
                    //palabra elementos
                    Element palabra = doc.createElement("PalabraSOPA");
                    palabra.setAttribute("vector", String.valueOf(iaTmp.v.ordinal()));
                    palabra.setAttribute("dir", String.valueOf(iaTmp.d.ordinal()));
                    palabra.setAttribute("color", String.valueOf(iaTmp.color));
                    palabra.setAttribute("origen_X", String.valueOf(iaTmp.cOrigen.x));
                    palabra.setAttribute("origen_Y", String.valueOf(iaTmp.cOrigen.y));
                    palabra.setAttribute("final_X", String.valueOf(iaTmp.cFinal.x));
                    palabra.setAttribute("final_Y", String.valueOf(iaTmp.cFinal.y));
                    palabra.setAttribute("resuelta", String.valueOf(iaTmp.resuelta));
                    palabra.appendChild(doc.createTextNode(iaTmp.palabra));
                    palabras.appendChild(palabra);
                }
            }
            // Guarda el contenido del archivo xml en el fichero
            TransformerFactory transformerFactory=TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(new File(rutacarpetausuario+"/file.xml"));
            transformer.transform(source, result);
            if(callbacklistener!=null)callbacklistener.onSopaGuardada();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
            if(callbacklistener!=null)callbacklistener.onSopaGuardadaError();
        }
    }

    /**
     * Restores a saved puzzle. reset clears the old panel and returns used words to the pools,
     * then a new panel is built from the saved size and every cell is set from the file. Any
     * failure, such as a missing file or a bad number, goes to onSopaCargadaError, and lfinal may
     * then hold only the entries read before the error.
     */
    public void loadFromFile(){
        reset();
        globalNpalabras=0;
        globalNpalabrasResueltas=0;
        try {
            File fichero = new File(rutacarpetausuario+"/file.xml");
            DocumentBuilderFactory dbdf = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbdf.newDocumentBuilder();
            Document doc = dBuilder.parse(fichero);
            doc.getDocumentElement().normalize();
            //sopa
            Element SopaPanel = (Element) doc.getElementsByTagName("Sopa").item(0);
            int anchoPosible = Integer.valueOf(SopaPanel.getAttribute("ANCHO"));
            int altoPosible = Integer.valueOf(SopaPanel.getAttribute("ALTO"));
            tdensidad=TipoDensidad.values()[Integer.valueOf(SopaPanel.getAttribute("densidad"))];
            // The panel is replaced before cells are set, so the saved size decides the grid that
            // the Cuadro elements fill.
            setNewPanel(altoPosible,anchoPosible);
            { //cuadros
                NodeList nodos = doc.getElementsByTagName("Cuadro");
                for (int i = 0; i < nodos.getLength(); i++) {
                    Node nNode = nodos.item(i);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;
                        Cuadro newcuadro = new Cuadro();
                        newcuadro.x = Integer.valueOf(eElement.getAttribute("X"));
                        newcuadro.y = Integer.valueOf(eElement.getAttribute("Y"));
                        char t=eElement.getTextContent().charAt(0);
                        newcuadro.valor = TipoFicha.getValores(t);
                        panel.SetCuadro(newcuadro);
                    }
                }
            }
            { //palabras
                NodeList nodos = doc.getElementsByTagName("PalabraSOPA");
                for (int i = 0; i < nodos.getLength(); i++) {
                    Node nNode = nodos.item(i);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        IASopaTestdata newpalabra = new IASopaTestdata();
                        Element eElement = (Element) nNode;
                        newpalabra.cOrigen = new Cuadro();
                        newpalabra.cFinal = new Cuadro();
                        newpalabra.cOrigen.x = Integer.valueOf(eElement.getAttribute("origen_X"));
                        newpalabra.cOrigen.y = Integer.valueOf(eElement.getAttribute("origen_Y"));
                        newpalabra.cFinal.x = Integer.valueOf(eElement.getAttribute("final_X"));
                        newpalabra.cFinal.y = Integer.valueOf(eElement.getAttribute("final_Y"));
                        newpalabra.color = Integer.valueOf(eElement.getAttribute("color"));
                        newpalabra.d = TipoDireccion.values()[Integer.valueOf(eElement.getAttribute("dir"))];
                        newpalabra.v = TipoVector.values()[Integer.valueOf(eElement.getAttribute("vector"))];
                        newpalabra.resuelta = Boolean.valueOf(eElement.getAttribute("resuelta"));
                        newpalabra.palabra = eElement.getTextContent();
                        // Solved words are counted while reading, and globalNpalabras is taken
                        // from lfinal afterwards, so remaining = total − solved holds after a
                        // load.
                        if(newpalabra.resuelta)globalNpalabrasResueltas++;
                        lfinal.add(newpalabra);
                    }
                }
                globalNpalabras=lfinal.size();
                // The sort puts unsolved words first, matching the order IaTestUsrWordbyCoords
                // keeps during play.
                Collections.sort(lfinal);
                if(callbacklistener!=null)callbacklistener.onSopaCargada();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(callbacklistener!=null)callbacklistener.onSopaCargadaError();
        }
    }

    /**
     * Picks a random vector, then a direction index: 2 or 3 for horizontal, 0 or 1 otherwise.
     * testPalabra handles only NORTE/SUR for vertical and diagonal vectors and ESTE/OESTE for
     * horizontal, so these index ranges must match TipoDireccion's order, or no cell line is
     * chosen.
     */
    private IASopaTestdata generaVectorYDireccion(IASopaTestdata tmpiadat){
        int i=rnd.nextInt(TipoVector.values().length);
        int dir=0;
        switch (TipoVector.values()[i]){
            case HORIZONTAL:dir=2+rnd.nextInt(2);break; //ENTRE OES Y ESTE
            case VERTICAL:dir=rnd.nextInt(2);break;//ENTRE NORTE Y SUR
            case DIAGONALDI:dir=rnd.nextInt(2);break;//ENTRE NORTE Y SUR
            case DIAGONALID:dir=rnd.nextInt(2);break;//ENTRE NORTE Y SUR
        }
        tmpiadat.d= TipoDireccion.values()[dir];
        tmpiadat.v= TipoVector.values()[i];
        return tmpiadat;
    }

    /**
     * Clears the grid and placed words, returns every used word to its pool, and leaves only lp
     * searchable, so short words stay out until generation nears its target again.
     */
    private void reset(){
        panel.reset();
        lfinal.clear();
        lp.addAll(lpeliminadas);//añadimos las palabras eliminadas a la lista principal de palabras
        lp3.addAll(lp3eliminadas);
        lpeliminadas.clear();
        lp3eliminadas.clear();
        listasDisponibles.clear();
        listasDisponibles.add(lp);
    }

    /**
     * Finds a word that fits the full grid line through the random start cell. The origin is first
     * moved to the line's end (edge row or column, or a diagonal shifted by the cells left in the
     * opposite direction), and the cells are read into a string mask. On success the origin points
     * at the word's first cell and the word leaves its pool; otherwise palabra stays null.
     */
    private IASopaTestdata testPalabra(IASopaTestdata tmpiadat){
        List<Cuadro> listacheck=null;
        mtch.clear();
        tmpiadat.palabra=null;
        int offset=0;

        switch (tmpiadat.v){
            case DIAGONALDI:
                if(tmpiadat.d.equals(TipoDireccion.NORTE)){
                    offset=panel.getNumPosicionesRestantes(TipoVector.DIAGONALID,TipoDireccion.SUR, tmpiadat.cOrigen)-1;
                    tmpiadat.cOrigen.x+=offset;
                    tmpiadat.cOrigen.y+=offset;
                    listacheck=panel.getTipoVector(TipoVector.DIAGONALID,tmpiadat.cOrigen);
                }else if(tmpiadat.d.equals(TipoDireccion.SUR)){
                    offset=panel.getNumPosicionesRestantes(TipoVector.DIAGONALID,TipoDireccion.NORTE, tmpiadat.cOrigen)-1;
                    tmpiadat.cOrigen.x+=offset;
                    tmpiadat.cOrigen.y-=offset;
                    listacheck=panel.getTipoVector(TipoVector.DIAGONALDI,tmpiadat.cOrigen);
                }
                break;
            case DIAGONALID:
                if(tmpiadat.d.equals(TipoDireccion.NORTE)){
                    offset=panel.getNumPosicionesRestantes(TipoVector.DIAGONALDI,TipoDireccion.SUR, tmpiadat.cOrigen)-1;
                    tmpiadat.cOrigen.x-=offset;
                    tmpiadat.cOrigen.y+=offset;
                    listacheck=panel.getTipoVector(TipoVector.DIAGONALDI,tmpiadat.cOrigen);
                }else if(tmpiadat.d.equals(TipoDireccion.SUR)){
                    offset=panel.getNumPosicionesRestantes(TipoVector.DIAGONALDI,TipoDireccion.NORTE, tmpiadat.cOrigen)-1;
                    tmpiadat.cOrigen.x-=offset;
                    tmpiadat.cOrigen.y-=offset;
                    listacheck=panel.getTipoVector(TipoVector.DIAGONALID,tmpiadat.cOrigen);
                }
                break;
            case VERTICAL:
                if(tmpiadat.d.equals(TipoDireccion.NORTE)){
                    tmpiadat.cOrigen.y=PanelSopaLetras.ALTO-1;
                }else if(tmpiadat.d.equals(TipoDireccion.SUR)){
                    tmpiadat.cOrigen.y=0;
                }
                listacheck=panel.getTipoVector(TipoVector.VERTICAL,tmpiadat.cOrigen);
                break;
            case HORIZONTAL:
                if(tmpiadat.d.equals(TipoDireccion.ESTE)){
                    tmpiadat.cOrigen.x=0;
                }else if(tmpiadat.d.equals(TipoDireccion.OESTE)){
                    tmpiadat.cOrigen.x=PanelSopaLetras.ANCHO-1;
                }
                listacheck=panel.getTipoVector(TipoVector.HORIZONTAL,tmpiadat.cOrigen);
                break;
        }

        // Lines shorter than three cells cannot hold any word the search accepts, so palabra is
        // left null.
        if(listacheck.size()<3){
            return tmpiadat;
        }

        //montamos una cadena string con las letras que hay en la sopa segun las direcciones de búsqueda.
        String StrPal="";
        for (Cuadro tmpCuadro: listacheck) {
            // Empty cells become "." so that, once compiled as a regex, they match any letter
            // while placed letters must match exactly.
            String letra= (tmpCuadro.valor.equals(TipoFicha.VACIA)) ? "." : tmpCuadro.valor.toString();
            StrPal+=letra;
        }
        //si la dirección es norte o oeste invertimos el contenido del String.
        if(tmpiadat.d.equals(TipoDireccion.NORTE)||tmpiadat.d.equals(TipoDireccion.OESTE))StrPal = new StringBuilder(StrPal).reverse().toString();

        //buscamos una combinacion de letras que coincida con las palabras de la lista lp(indexada por tamaño de palabra) y le aplicamos una máscara con "." las letras "vacías"
        int longpalabra=StrPal.length();
        String subStrPal=StrPal;
        boolean encontrada=false;
        int alen=0;//posicion 0
        int slen=longpalabra;
        // Tries every substring of at least three cells: the inner loop shortens the end one cell
        // at a time, the outer loop moves the start. Example with StrPal "C.SA.": "C.SA." is tried
        // against five-letter words, then "C.SA" matches CASA and the search stops with all
        // four-letter matches in mtch.
        while (!encontrada && alen<slen-2){
            while (!encontrada && alen<slen-2){
                String p=subStrPal; //mascara a aplicar
                java.util.regex.Pattern pt = java.util.regex.Pattern.compile(p);

                lpal.clear();
                for(int i=0;i<listasDisponibles.size();i++){
                    Iterator<String> it = listasDisponibles.get(i).iterator();
                    while (it.hasNext()){
                        String seg = it.next();
                        // The cheap length and first-three-letter check trims the list before the
                        // regex runs; it is safe because every subStrPal tried has at least three
                        // characters.
                        if(seg.length()==subStrPal.length()){
                            if(((subStrPal.charAt(0)=='.')||(subStrPal.charAt(0)==(seg.charAt(0))))&&
                                ((subStrPal.charAt(1)=='.')||(subStrPal.charAt(1)==(seg.charAt(1))))&&
                                ((subStrPal.charAt(2)=='.')||(subStrPal.charAt(2)==(seg.charAt(2))))){
                                lpal.add(seg);
                            }
                        }
                    }
                }
                Iterator<String> it = lpal.iterator();
                while (it.hasNext()){
                    String seg = it.next();
                    java.util.regex.Matcher mt = pt.matcher(seg);
                    if(mt.matches()){
                        mtch.add(seg);
                        encontrada=true;
                    }
                }

                if(!encontrada){
                    //si no encontramos reducimos el tamaño de la palabra en un cuadro por la derecha
                    slen--;
                    subStrPal=StrPal.substring(alen,slen);
                }
            }
            if(!encontrada){
                //y si no encontramos subimos un offset la posicion del primer cuadro donde empezar la busqueda
                alen++;
                slen=longpalabra;
                subStrPal=StrPal.substring(alen,slen);
                alertint++;
                // The origin moves one cell along the word's direction each time alen grows, so it
                // always marks the first cell of the substring being tried.
                tmpiadat.cOrigen=panel.avanzaPosicion(tmpiadat.cOrigen.x,tmpiadat.cOrigen.y,tmpiadat.v,tmpiadat.d);//avanzamos la posicion x + ó - 1 segun direccion
            }
        }

        if(mtch.size()>0){
            tmpiadat.palabra=mtch.get(rnd.nextInt(mtch.size()));//pseudo aleatorio
            // Pool entries are trimmed, and longer than three letters means lp, so the length
            // chooses the list the word came from. A word removed here stays in the removed list
            // even if SetPalabra then refuses it, until the next reset.
            if(tmpiadat.palabra.length()>3){
                //actualizamos las dos listas
                lpeliminadas.add(lp.remove(lp.indexOf(tmpiadat.palabra)));
            }else{
                //actualizamos las dos listas
                lp3eliminadas.add(lp3.remove(lp3.indexOf(tmpiadat.palabra)));
            }
        }
        return tmpiadat;
    }

    /**
     * Must run only after all words are placed: it turns every VACIA cell into one of the first 26
     * TipoFicha values, and testPalabra treats only VACIA cells as wildcards.
     */
    private void rellenaBlancos(){
        List<Cuadro> listavacias=panel.getListaCuadros(TipoFicha.VACIA);
        Iterator<Cuadro> it=listavacias.iterator();
        while (it.hasNext()){
            Cuadro tmpcld=it.next();
            tmpcld.valor=TipoFicha.values()[rnd.nextInt(26)];//valor aleatorio de A a la Z
        }
    }

    /**
     * Returns the share of cells to turn into words; ALTA uses the 0.26 default. Example: a 10×10
     * grid at MEDIA gives (int)(100×0.16)+2 = 18 words.
     */
    private float getRatioDensidadPalabras(){
        float r=0.26f;
        switch (tdensidad){
            case FAKE: r=0.001f;break;
            case MUYBAJA: r=0.12f;break;
            case BAJA: r=0.16f;break;
            case MEDIA: r=0.16f;break;
            case MAXIMA: r=0.29f;break;
            case MADNESS: r=0.40f;break;
        }
        return r;
    }

    public void setDensidadPalabras(TipoDensidad densidad){
        tdensidad=densidad;
    }

    public TipoDensidad getDensidadPalabras(){
        return tdensidad;
    }

    /**
     * Generates a new puzzle. The word target comes from grid size and density. Each placement
     * tries a random vector, direction and start cell through testPalabra and SetPalabra. All
     * tries share a budget of 400 counted across the whole run, not per word. If the budget runs
     * out first, everything is reset and started again with no limit on restarts. Blanks are
     * filled at the end.
     */
    public void IaGeneraSopa(){
        IASopaTestdata tmpiadat=new IASopaTestdata();
        boolean pintatercera=false;
        int finalsize=(int) ((PanelSopaLetras.ANCHO*PanelSopaLetras.ALTO)*getRatioDensidadPalabras())+2;
        reset();
        if(cargapendiente)cargaPalabrasSopa();

        // A list that failed to load, or holds fewer words than the target, could never fill the
        // puzzle.
        if(lp.size()+lp3.size()<finalsize){
            throw new IllegalArgumentException("Ia sopa:La lista de palabras no llega a "+finalsize+" palabras");
        }
        Collections.shuffle(lp);
        Collections.shuffle(lp3);
        int i=0;
        long numint=0;
        do{
            Cuadro tmpCuadro;
            do{
                // numint rises here and again inside the inner loop, so an attempt can use two
                // units of the 400 budget.
                numint++;
                boolean haysitio=false;
                while (!haysitio && numint<400) {
                    numint++;
                    tmpiadat.reset(); //lo reestablecemos por si ya se habia usado en vueltas anteriores
                    tmpiadat=generaVectorYDireccion(tmpiadat);//cholotamos un vector y una direcion
                    tmpCuadro=panel.getCuadroRND(TipoFicha.ANY);
                    // The random cell is copied because testPalabra moves cOrigen, and moving the
                    // panel's own cell would corrupt the grid.
                    tmpiadat.cOrigen=new Cuadro(tmpCuadro);
                    tmpiadat=testPalabra(tmpiadat);//buscamos una palabra adecuada de lp
                    if(tmpiadat.palabra!=null){
                        haysitio=panel.SetPalabra(tmpiadat.cOrigen.x,tmpiadat.cOrigen.y,tmpiadat.d,tmpiadat.v,tmpiadat.palabra);//añadimos los cuadros
                    }
                    if(haysitio){
                        tmpiadat.cFinal=panel.avanzaPosiciones(tmpiadat.cOrigen.x,tmpiadat.cOrigen.y,tmpiadat.palabra.length()-1,tmpiadat.v,tmpiadat.d);//posicion final
                        // A copy is stored because tmpiadat is reset and reused on the next
                        // attempt.
                        lfinal.add(new IASopaTestdata(tmpiadat));//guardamos en la lista final
                        if(callbacklistener!=null) callbacklistener.onIaPalabraEncontrada();
                    }
                }
                i=lfinal.size();//numero de palabras resueltas
                // Three-letter words join the search once, at 85% of the target, to fill the last
                // gaps; with 18 as the target this happens at 16 placed words. Very small grids
                // get them at once.
                if((!pintatercera&&i>=finalsize*0.85f)||(Panel.ALTO*Panel.ANCHO)<=16){
                    listasDisponibles.add(lp3);
                    pintatercera=true;
                }
            }while(i<finalsize && numint<400);
            // A run that misses the target throws away the whole grid and starts over.
            if(i<finalsize){
                //no hemos llegado al resultado deseado nos resetamos y volvemos a empezar
                reset();
                System.out.println("IASopaletras->Abortando");
                if(callbacklistener!=null) callbacklistener.onIaSopaAbortada();
                i=0;
                numint=0;
            }
        }while (i<finalsize);

        rellenaBlancos();
        globalNpalabras=lfinal.size();
        globalNpalabrasResueltas=0;
        // Counters are set for a fresh puzzle, so every word starts out unsolved.
        if(callbacklistener!=null && i==finalsize)callbacklistener.onIaSopaFabricada();
    }

    /**
     * Compares the word with its reverse, ignoring case, so such a word can be selected from
     * either end.
     */
    private boolean esPalindromo(String s){
        StringBuilder sb1 = new StringBuilder(s.toUpperCase()).reverse();
        if(s.toUpperCase().equals(sb1.toString()))return true;
        else return false;
    }
    /**
     * Checks the user's selection against each unsolved word by start and end cells, and also in
     * reverse for palindromes or when reversed selection is allowed. A hit marks the word solved,
     * takes a color from the picker and saves the puzzle. A selection matching nothing new,
     * including a word already solved, ends in onUsrPalabraFallada.
     */
    public void IaTestUsrWordbyCoords(Cuadro c1, Cuadro c2){
        boolean flag=false;
        IASopaTestdata tmp_iat=null;
        for (IASopaTestdata iaTmp : lfinal) {
            //comprobamos si coinciden las coordenadas de inicio y fin con las de respuesta
            //si la palabra es un palindromo no importa el orden de la respuesta: estan de esta forma para poder seleccionar tanto en un sentido como en otro.
            if( ( (c1.x==iaTmp.cOrigen.x && c1.y==iaTmp.cOrigen.y && c2.x==iaTmp.cFinal.x && c2.y==iaTmp.cFinal.y) ||
                    ((esPalindromo(iaTmp.palabra)||permitirSeleccionenReversa) && c1.x==iaTmp.cFinal.x && c1.y==iaTmp.cFinal.y && c2.x==iaTmp.cOrigen.x && c2.y==iaTmp.cOrigen.y) )
                    && !iaTmp.resuelta){
                flag=true;
                iaTmp.resuelta=true;
                globalNpalabrasResueltas++;
                if(callbacklistener!=null) callbacklistener.onUsrPalabraAcertada(iaTmp);
                if(colorpickerlistener!=null) iaTmp.color=colorpickerlistener.pushColorDelegate();
                tmp_iat=iaTmp;
                saveTofile();
            }
        }
        if(tmp_iat!=null){
            // The solved entry is moved to the end after the loop, because removing from lfinal
            // inside its for-each loop would throw ConcurrentModificationException.
            lfinal.add(lfinal.remove(lfinal.indexOf(tmp_iat)));
        }
        // Fires when solved equals placed, which also repeats on later calls once everything is
        // solved.
        if (this.callbacklistener!=null && globalNpalabrasResueltas==lfinal.size()){
            this.callbacklistener.onUsrSopaSolucionada();
        }
        if(callbacklistener!=null && !flag)this.callbacklistener.onUsrPalabraFallada();
    }

    public void permitirSeleccionReversa(boolean tof){
        this.permitirSeleccionenReversa=tof;
    }

    public int getPalabrasRestantesHelper(){
        return globalNpalabras-globalNpalabrasResueltas;
    }

    public int getNumeroPalabrasSopaHelper(){
        return globalNpalabras;
    }

    public int getPalabrasResueltasHelper(){
        return globalNpalabrasResueltas;
    }

    /**
     * Returns the live iterator over placed words, in unsolved-first order; changing lfinal while
     * it is in use invalidates it.
     */
    public Iterator<IASopaTestdata> getSopaSolucionIterator(){
        return lfinal.iterator();
    }

    public Iterator<Cuadro> getPanelIterator(){
        return panel.getListaCuadros(TipoFicha.ANY).iterator();
    }

    /**
     * Only the panel is replaced; lfinal and the counters are left as they are, so callers must
     * reset or regenerate afterwards.
     */
    public void setNewPanel(int alto,int ancho){
        this.panel=new PanelSopaLetras(alto,ancho);
    }
    /**
     * Reads a static field of PanelSopaLetras, so every instance reports the same size.
     */
    public int getPanelAncho(){
        return PanelSopaLetras.ANCHO;
    }

    public int getPanelAlto(){
        return PanelSopaLetras.ALTO;
    }

    /**
     * Deletes the saved puzzle; the result of delete is ignored, so a missing file is not an
     * error.
     */
    public void limpiaCache(){
        File f=new File(rutacarpetausuario+"/file.xml");
        f.delete();
    }

    /**
     * Shuffles a copy so lfinal's order is untouched, then returns the start cell of a random
     * unsolved word, or null when all are solved or none exist. The Cuadro returned is the entry's
     * own object, not a copy.
     */
    public Cuadro getCuadroPista(){
        Cuadro tmpresult=null;
        List<IASopaTestdata> tmplfinal=new ArrayList<>(lfinal);
        Collections.shuffle(tmplfinal);
        for (IASopaTestdata tmp:tmplfinal) {
            if(!tmp.isResuelta()){
                tmpresult=tmp.getCOrigen();
                break;
            }
        }
        return tmpresult;
    }

    /**
     * Supplies the color stored on a word when it is solved; that color is written to file.xml.
     */
    public interface IASopaColorpicker{
        public int pushColorDelegate();

    }

    /**
     * Every callback is invoked directly on the thread that called the method that fires it;
     * onIaPalabraEncontrada fires once per placed word during generation.
     */
    public interface IASopaLetrasListener {
        public void onIaSopaFabricada();
        public void onIaSopaAbortada();
        public void onIaPalabraEncontrada();
        public void onUsrPalabraAcertada(IASopaTestdata tdata);
        public void onUsrSopaSolucionada();
        public void onUsrPalabraFallada();
        public void onSopaCargada();
        public void onSopaCargadaError();
        public void onSopaGuardada();
        public void onSopaGuardadaError();
    }

    /**
     * Prints each placed word's start, direction, vector and state to stdout, then the grid via
     * panel.print.
     */
    public void print(){
        for (IASopaTestdata tmp:lfinal ) {
            System.out.print("X:");System.out.print(tmp.cOrigen.x);System.out.print(" ");
            System.out.print("Y:");System.out.print(tmp.cOrigen.y);
            System.out.print(" dir=");System.out.print(tmp.d);
            System.out.print(" resuelta=");System.out.print(tmp.resuelta);
            System.out.print(" vector=");System.out.print(tmp.v);
            System.out.print(" [");System.out.print(tmp.palabra);System.out.print("]");System.out.print(" ");
            System.out.println();
        }
        System.out.println("Total palabras: "+lfinal.size());
        this.panel.print(0);
    }
    /**
     * One placed word: vector, direction, end cells, color and solved flag. It is an inner class,
     * so each instance is tied to an IASopaLetras.
     */
    public class IASopaTestdata implements Comparable<IASopaTestdata>{
        TipoVector v; //tipo de vector
        TipoDireccion d; //direccion de la palabra N S E O
        int color;
        Cuadro cOrigen; //cuadro donde empieza la palabra
        Cuadro cFinal; //cuadro donde acaba la palabra
        String palabra;//palabra correspondiente ha buscar
        boolean resuelta;
        /**
         * Starts empty with a default translucent color, which stays until a color picker supplies
         * one on solving.
         */
        public IASopaTestdata(){
            reset();
        }
        /**
         * Copies the Cuadro objects so the copy and its source never share cells that testPalabra
         * may later move.
         */
        public IASopaTestdata(IASopaTestdata t){
            this.v=t.v;
            this.d=t.d;
            this.color=t.color;
            if(t.cOrigen!=null)this.cOrigen=new Cuadro(t.cOrigen);
            if(t.cFinal!=null)this.cFinal=new Cuadro(t.cFinal);
            this.palabra=t.palabra;
            this.resuelta=t.resuelta;
        }
        public void reset(){
            this.v=null;
            this.d=null;
            this.cOrigen=null;
            this.cFinal=null;
            this.palabra=null;
            this.resuelta=false;
            this.color=Color.argb(100,100,100,255);
        }

        public TipoVector getV() {
            return v;
        }

        public TipoDireccion getD() {
            return d;
        }

        public int getColor() {
            return color;
        }
        //cambiamos el orden para que las palabras resueltas vayan al final de la colleccion
        @Override
        public int compareTo(IASopaTestdata o) {
            // Unsolved entries come before solved ones; entries alike compare equal, so a sort
            // keeps their order.
            return Boolean.compare(resuelta, o.resuelta);
        }

        public Cuadro getCOrigen() {
            return cOrigen;
        }

        public Cuadro getCFinal() {
            return cFinal;
        }

        public String getPalabra() {
            return palabra;
        }

        public boolean isResuelta() {
            return resuelta;
        }
    }
}
