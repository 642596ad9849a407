/*
 * Picks, from a two-letter region code, a translated notice about device identifiers plus the
 * label for a details link, and exposes both through two getters. The constructor does all the
 * work in a single switch, so once an instance exists both fields hold text and nothing in the
 * class changes them again. Codes that match no case fall through to the English text. Callers
 * build one instance with the region code, then read getMensajeCookies for the body and
 * getMensajeMasInfo for the link label.
 */
package com.seltanor.sopadeletras;

import java.util.Locale;

/**
 * Holds one chosen pair of strings per instance, so a different region needs a new instance; the
 * texts are literals and no resources are loaded.
 */
public class Cookies {
    /**
     * Package-private, so code in the same package can read or overwrite them directly, bypassing
     * the getters; msg carries the notice body and msg2 the details-link label.
     */
    String msg, msg2;
    /**
     * A null locationID throws NullPointerException at the toLowerCase call before any field is
     * set. Any other string, including an empty one, always ends with both fields assigned,
     * because every branch and the default set both.
     */
    public Cookies(String locationID){

        // Lowercased with Locale.ROOT, so the match does not depend on the device's locale.
        switch(locationID.toLowerCase(Locale.ROOT)){

            // The match is exact on the lowercased string, so "AT" and "At" both land here, while
            // " at" with a space or a three-letter code such as "aut" falls to the default.
            case "at":  //austria
                msg = "Wir verwenden Gerätekennungen, um Inhalte und Anzeigen zu personalisieren, Funktionen für soziale Medien anbieten zu können und die Zugriffe auf unsere App zu analysieren. Außerdem geben wir diese Kennungen und andere Informationen über Ihr Gerät an unsere Partner für soziale Medien, Werbung und Analysen weiter.";
                msg2 = "Details ansehen";
                break;

            // This German text is repeated word for word under "de", so a wording change must be
            // made in both places or the two regions will drift apart.
            case "be":  //belgium
                msg = "We gebruiken apparaat-ID's om content en advertenties te personaliseren, om functies voor social media te bieden en om ons websiteverkeer te analyseren. We delen deze ID's en andere informatie ook met onze partners voor social media, adverteren en analyse.";
                msg2 = "Details weergeven";
                break;

            // The Cyrillic literal depends on the source file being compiled with a UTF-8 (or
            // matching) encoding; a mismatched encoding turns it into garbled characters at
            // runtime.
            case "bg":  //bulgaria
                msg = "Използваме идентификатори на устройствата, за да персонализираме съдържанието и рекламите, да предоставяме функции на социални медии и да анализираме трафика си. Също така споделяме такива идентификатори и друга информация от устройството Ви с партньорските си социални медии, рекламните си партньори и партньори за анализ.";
                msg2 = "Вижте подробности";
                break;


            // The Greek pair is identical to the one under "gr".
            case "cy":  //cyprus
                msg = "Χρησιμοποιούμε αναγνωριστικά συσκευής για την εξατομίκευση περιεχομένου και διαφημίσεων, την παροχή λειτουργιών κοινωνικών μέσων και την ανάλυση της επισκεψιμότητάς μας. Επίσης, κοινοποιούμε αυτά τα αναγνωριστικά και άλλες πληροφορίες από τη συσκευή σας στους συνεργάτες κοινωνικών μέσων, διαφήμισης και αναλύσεων.";
                msg2 = "Προβολή λεπτομερειών";
                break;

            // The English pair used here is the same as for "hu", "ie", "mt", "gb" and the default
            // branch. Removing any of those cases leaves its output unchanged, since the default
            // supplies the same text.
            case "hr":  //croatia
                msg = "We use device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. We also share such identifiers and other information from your device with our social media, advertising and analytics partners.";
                msg2 = "See details";
                break;

            // The Danish label is a full phrase and not a short "details" form, so any layout that
            // sizes the link for short labels must allow for the longer text.
            case "dk":  //denmark
                msg = "Vi bruger enhedsidentifikatorer til at vise dig personligt indhold og personlige annoncer, til at vise dig funktioner for sociale medier og til at analysere vores trafik. Vi deler også sådanne identifikatorer og andre oplysninger fra din enhed med vores partnere inden for sociale medier, vores annonceringspartnere og vores analysepartnere.";
                msg2 = "Få flere oplysninger";
                break;

            case "ee":  //estonia
                msg = "Kasutame seadmest pärit andmeid sisu ja reklaamide isikupärastamiseks, sotsiaalmeediafunktsioonide pakkumiseks ning liikluse analüüsimiseks. Jagame neid andmeid ja muud teie seadmest pärinevat teavet ka meie sotsiaalmeedia-, reklaami- ja analüüsipartneritega.";
                msg2 = "Kuva üksikasjad";
                break;

            case "fi":  //finland
                msg = "Käytämme laitetunnuksia tarjoamamme sisällön ja mainosten räätälöimiseen, sosiaalisen median ominaisuuksien tukemiseen ja kävijämäärämme analysoimiseen. Jaamme myös nämä tunnukset ja muita laitteeseesi liittyviä tietoja sosiaalisen median, mainosalan ja analytiikka-alan kumppaneillemme.";
                msg2 = "Näytä tiedot";
                break;

            case "fr":  //france
                msg = "Les identifiants nous permettent de personnaliser le contenu et les annonces, d'offrir des fonctionnalités relatives aux médias sociaux et d'analyser notre trafic. Nous partageons également ces identifiants, ainsi que d'autres informations sur votre appareil avec nos partenaires de médias sociaux, de publicité et d'analyse.";
                msg2 = "En savoir plus";
                break;

            // Shares its exact German pair with "at".
            case "de":  //germany
                msg = "Wir verwenden Gerätekennungen, um Inhalte und Anzeigen zu personalisieren, Funktionen für soziale Medien anbieten zu können und die Zugriffe auf unsere App zu analysieren. Außerdem geben wir diese Kennungen und andere Informationen über Ihr Gerät an unsere Partner für soziale Medien, Werbung und Analysen weiter.";
                msg2 = "Details ansehen";
                break;

            // Shares its exact Greek pair with "cy".
            case "gr":  //greece
                msg = "Χρησιμοποιούμε αναγνωριστικά συσκευής για την εξατομίκευση περιεχομένου και διαφημίσεων, την παροχή λειτουργιών κοινωνικών μέσων και την ανάλυση της επισκεψιμότητάς μας. Επίσης, κοινοποιούμε αυτά τα αναγνωριστικά και άλλες πληροφορίες από τη συσκευή σας στους συνεργάτες κοινωνικών μέσων, διαφήμισης και αναλύσεων.";
                msg2 = "Προβολή λεπτομερειών";
                break;

            case "hu":  //hungary
                msg = "We use device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. We also share such identifiers and other information from your device with our social media, advertising and analytics partners.";
                msg2 = "See details";
                break;

            case "ie":  //ireland
                msg = "We use device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. We also share such identifiers and other information from your device with our social media, advertising and analytics partners.";
                msg2 = "See details";
                break;

            // The Locale.ROOT lowercasing matters here. Under a Turkish default locale,
            // "IT".toLowerCase() yields a dotless "ıt", which would miss this case and fall to the
            // English default. With ROOT, the result is "it" on every device.
            case "it":  //italy
                msg = "Utilizziamo gli identificativi dei dispositivi per personalizzare i contenuti e gli annunci, fornire le funzioni dei social media e analizzare il nostro traffico. Inoltre, forniamo tali identificativi e altre informazioni relative ai dispositivi che utilizzi alle agenzie pubblicitarie, agli istituti che eseguono analisi dei dati web e ai social media nostri partner.";
                msg2 = "Visualizza dettagli";
                break;

            case "lv":  //latvia
                // The three literals are joined with + at compile time into one string. Each
                // continuation starts with a space, and without it the words at the joins would
                // run together.
                msg = "Mēs izmantojam ierīču identifikatorus, lai personalizētu saturu un reklāmas, nodrošinātu sociālo saziņas līdzekļu funkcijas un analizētu mūsu datplūsmu." +
                        " Mēs arī kopīgojam šos identifikatorus un citu informāciju no jūsu ierīces" +
                        " savos sociālās saziņas līdzekļos, kā arī ar mūsu reklamēšanas un analīzes partneriem.";
                // Each msg2 is meant as the text for a single link or button. Its length varies
                // widely by branch, from two words up to several, as here.
                msg2 = "Skatīt detalizētu informāciju";
                break;

            case "lt":  //lithuania
                // This body ends with the abbreviation "Žr." and stops mid-sentence; msg2 for this
                // branch supplies the rest. The pair therefore reads correctly only when the label
                // is shown directly after the body.
                msg = "Naudojame įrenginių identifikatorius norėdami suasmeninti turinį ir skelbimus, kad teiktume socialinės medijos funkcijas ir galėtume analizuoti savo srautą. Šiuos identifikatorius ir kitą iš jūsų įrenginio gautą informaciją bendriname su visuomeninės medijos, reklamavimo ir analizės partneriais. Žr.";
                // Starts in lowercase because it continues the sentence that msg ends, unlike the
                // other branches, whose labels stand alone.
                msg2 = "išsamią informaciją";
                break;


            // Uses the same Dutch pair as "be" and "nl", not a separate text.
            case "lu":  //luxemburg
                msg = "We gebruiken apparaat-ID's om content en advertenties te personaliseren, om functies voor social media te bieden en om ons websiteverkeer te analyseren. We delen deze ID's en andere informatie ook met onze partners voor social media, adverteren en analyse.";
                msg2 = "Details weergeven";
                break;


            case "mt":  //malta
                msg = "We use device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. We also share such identifiers and other information from your device with our social media, advertising and analytics partners.";
                msg2 = "See details";
                break;

            case "nl":  //netherlands
                msg = "We gebruiken apparaat-ID's om content en advertenties te personaliseren, om functies voor social media te bieden en om ons websiteverkeer te analyseren. We delen deze ID's en andere informatie ook met onze partners voor social media, adverteren en analyse.";
                msg2 = "Details weergeven";
                break;

            case "pl":  //poland
                msg = "Wykorzystujemy identyfikatory urządzeń do personalizacji treści i reklam, aby oferować funkcje mediów społecznościowych i analizować ruch. Takie identyfikatory i inne informacje z Twojego urządzenia udostępniamy partnerom społecznościowym, reklamowym i analitycznym.";
                msg2 = "Zobacz szczegóły";
                break;

            case "pt":  //portugal
                msg = "Utilizamos identificadores de dispositivo para personalizar conteúdo e anúncios, fornecer funcionalidades de redes sociais e analisar o nosso tráfego. Também partilhamos estes identificadores e outras informações do seu dispositivo com os nossos parceiros de redes sociais, publicidade e análise.";
                msg2 = "Ver detalhes";
                break;

            case "ro":  //romania
                msg = "Folosim identificatoare de dispozitive pentru a personaliza conținutul și anunțurile, pentru a oferi funcții media sociale și pentru a analiza traficul. De asemenea, le oferim partenerilor de media sociale, de publicitate și de analize aceste identificatoare, precum și alte informații de pe dispozitivul dvs.";
                msg2 = "Consultați detaliile";
                break;

            case "sk":  //slovakia
                msg = "Na prispôsobenie obsahu a reklám, poskytovanie funkcií sociálnych médií a analýzu návštevnosti používame identifikátory zariadení. Tieto identifikátory a ďalšie informácie z vášho zariadenia poskytujeme aj našim partnerom v oblasti sociálnych médií, inzercie a analýzy.";
                msg2 = "Zobraziť podrobnosti";
                break;

            // This branch assigns exactly the same two strings as "sk"; the match goes by the code
            // alone, so whatever text sits here is what "si" users get.
            case "si":  //slovenia
                msg = "Na prispôsobenie obsahu a reklám, poskytovanie funkcií sociálnych médií a analýzu návštevnosti používame identifikátory zariadení. Tieto identifikátory a ďalšie informácie z vášho zariadenia poskytujeme aj našim partnerom v oblasti sociálnych médií, inzercie a analýzy.";
                msg2 = "Zobraziť podrobnosti";
                break;

            case "es":  //spain
                msg = "En este sitio se usan identificadores de dispositivo para personalizar el contenido y los anuncios, con el fin de ofrecer funciones de medios sociales y para analizar el tráfico. Además, compartimos estos identificadores y otra información sobre su dispositivo con nuestros partners de medios sociales, de publicidad y de análisis web.";
                msg2 = "Ver detalles";
                break;

            case "se":  //sweden
                msg = "Vi använder enhetsidentifierare för att anpassa innehållet och annonserna till användarna, tillhandahålla funktioner för sociala medier och analysera vår trafik. Vi vidarebefordrar sådana identifierare och annan information från din enhet till de sociala medier och annons- och analysföretag som vi samarbetar med.";
                msg2 = "Mer information";
                break;

            // Matches "gb" only; a caller passing "uk" gets the same English text, but through the
            // default branch.
            case "gb":  //uk
                msg = "We use device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. We also share such identifiers and other information from your device with our social media, advertising and analytics partners.";
                msg2 = "See details";
                break;

            // Catches every code with no case above, including an empty string. It therefore
            // always leaves both fields non-null for any non-null input.
            default:    //any
                msg = "We use device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. We also share such identifiers and other information from your device with our social media, advertising and analytics partners.";
                msg2 = "See details";
                break;

        }

    }

    /**
     * Returns whatever the constructor chose, or a value later written to the package-private
     * field by same-package code; no lookup happens here.
     */
    public String getMensajeCookies() {
        return msg;
    }

    /**
     * Returns the details-link label paired with the body from getMensajeCookies. Both come from
     * the same switch branch, so they are always in the same language unless a field is reassigned
     * from outside.
     */
    public String getMensajeMasInfo() {
        return msg2;
    }
}
