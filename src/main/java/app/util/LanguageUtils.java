/*
 * Holds static lookup tables that turn language codes into English and native display names, and
 * resolves the device's primary locale into the set of table keys that name the same language. The
 * static initializer fills localeTags, englishNames and nativeNames once, when the class is first
 * used, so every method reads fully built maps. nativeName reads nativeNames directly. The three
 * getSystemLocale methods read the current locale from the MyApplication instance's resources and
 * map it to an English name through englishNames. They then pass that name to keysForValue or
 * keysContainingValue, which scan englishNames again to collect every key carrying that name.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelor.application.MyApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * All members are static, and the class has no instance fields or methods. The only state it holds
 * is the three maps.
 */
public class LanguageUtils {
    /**
     * Maps a language key to its English name. Keys mix two-letter codes, three-letter codes and a
     * few language-region tags, and many keys share one value; the key-set lookups below rely on
     * that sharing to group every alias of a language. final fixes only the reference; because the
     * field is public, any caller can still change the map's contents.
     */
    public final static HashMap<String, String> englishNames = new HashMap<>();
    /**
     * Maps a language key to the language's name written in that language, for display. It is
     * keyed like englishNames, but the two key sets are not identical, so a key found in one may
     * be absent from the other.
     */
    public final static HashMap<String, String> nativeNames = new HashMap<>();
    /**
     * Maps a language-region tag to another tag. Most entries map a tag to itself; two regional
     * Chinese keys both map to one target, so the map is not one-to-one.
     */
    public final static HashMap<String,String> localeTags = new HashMap<>();

    /**
     * Returns the native name for tag, or tag itself when nativeNames has no entry or an empty
     * one. For example, "de" gives "Deutsch", while "qu" comes back as "qu" because only the
     * three-letter "que" is listed. A null tag finds no entry, so the method returns null.
     */
    public static String nativeName(String tag) {
        // A plain HashMap lookup. Keys are case-sensitive, so "EN" does not find the "en" entry
        // here.
        String nativeName = LanguageUtils.nativeNames.get(tag);
        // TextUtils.isEmpty treats both a missing entry (null) and an empty string as absent, so
        // either case falls back to the raw tag.
        if(TextUtils.isEmpty(nativeName))
            return tag;
        return nativeName;
    }

    /**
     * Collects every key whose value equals value exactly. Objects.equals lets a null value be
     * compared without throwing. Returns an empty set, never null, when nothing matches. Example:
     * "Chinese" against englishNames yields zh, zh-CN, chi and zho, but not zh-TW, whose value is
     * "Chinese Traditional".
     */
    private static Set<String> keysForValue(Map<String,String> map,String value) {
        // Each call creates a new HashSet that belongs to the caller. It has no defined iteration
        // order, so callers must not rely on the order of keys.
        Set<String> keys = new HashSet<>();
        // containsValue is itself a full scan of the map. It lets a value with no match skip the
        // entry loop, but a value that does match costs two passes.
        if(map.containsValue(value)) {
            for(Map.Entry<String,String> entry:map.entrySet()){
               // Equality only, so "English" does not pick up "English (British)";
               // keysContainingValue is the variant that does.
               if(Objects.equals(entry.getValue(),value)) {
                   keys.add(entry.getKey());
               }
            }
        }
        return keys;
    }

    /**
     * Works like keysForValue, but a key matches when its value contains the search text rather
     * than equals it, which pulls in regional variants. Any value that mentions Chinese is first
     * widened to plain "Chinese". Examples: "Chinese Traditional" becomes "Chinese" and matches
     * zh, zh-CN, zh-TW, zh-HK, zt, chi and zho; "English" matches en, en-GB, en-US and eng.
     */
    private static Set<String>  keysContainingValue(Map<String,String> map,String value) {
        Set<String> keys = new HashSet<>();
        // value must be non-null, because contains is called on it. Collapsing every Chinese name
        // to "Chinese" makes the simplified and traditional groups find each other in both
        // directions; both inputs produce the same seven keys.
        String searchValue = value.contains("Chinese") ? "Chinese" : value;
        // The scan runs only when some value equals searchValue exactly. Search text that appears
        // only inside longer values, with no exact entry of its own, returns an empty set. The
        // callers below pass names read from englishNames, and "Chinese" is itself a stored value,
        // so this check passes for them.
        if(map.containsValue(searchValue)) {
            for(Map.Entry<String,String> entry:map.entrySet()){
                // Every value is dereferenced, so the map must hold no null values; the
                // initializer puts none. The match is case-sensitive and looks for the text
                // anywhere in the value.
                if(entry.getValue().contains(searchValue)) {
                    keys.add(entry.getKey());
                }
            }
        }
        // As in keysForValue, the result is a new, unordered set and is empty rather than null
        // when nothing matches.
        return keys;
    }


    static {
        // The JVM runs this block during class initialization, before any static method of the
        // class can run, so callers never see partly filled maps. Later puts with an existing key
        // would replace the earlier value.
        localeTags.put("zh-CN","zh-CN");
        localeTags.put("zh-TW","zh-TW");
        localeTags.put("zh-Hant","yue-Hant-HK");//广东
        localeTags.put("zh-HK","yue-Hant-HK");//香港
        // The remaining localeTags entries map each tag to itself.
        localeTags.put("en-US","en-US");
        localeTags.put("fr-FR","fr-FR");
        localeTags.put("ms-MY","ms-MY");
        localeTags.put("vi-VN","vi-VN");
        localeTags.put("id-ID","id-ID");
        localeTags.put("th-TH","th-TH");
        localeTags.put("fil-PH","fil-PH");
        localeTags.put("ja-JP","ja-JP");
        localeTags.put("ko-KR","ko-KR");
        localeTags.put("pt-BR","pt-BR");
        localeTags.put("es-ES","es-ES");

        // Two-letter ISO 639-1 codes come first, in alphabetical order, with a few language-region
        // tags placed next to their base language.
        englishNames.put("aa", "Afar");
        englishNames.put("ab", "Abkhazian");
        englishNames.put("ae", "Avestan");
        englishNames.put("af", "Afrikaans");
        englishNames.put("ak", "Akan");
        englishNames.put("am", "Amharic");
        englishNames.put("an", "Aragonese");
        englishNames.put("ar", "Arabic");
        englishNames.put("as", "Assamese");
        englishNames.put("av", "Avaric");
        englishNames.put("ay", "Aymara");
        englishNames.put("az", "Azerbaijani");
        englishNames.put("ba", "Bashkir");
        englishNames.put("be", "Belarusian");
        englishNames.put("bg", "Bulgarian");
        englishNames.put("bh", "Bihari");
        englishNames.put("bi", "Bislama");
        englishNames.put("bm", "Bambara");
        englishNames.put("bn", "Bengali");
        englishNames.put("bo", "Tibetan");
        englishNames.put("br", "Breton");
        englishNames.put("bs", "Bosnian");
        englishNames.put("ca", "Catalan");
        englishNames.put("ce", "Chechen");
        englishNames.put("ch", "Chamorro");
        englishNames.put("co", "Corsican");
        englishNames.put("cr", "Cree");
        englishNames.put("cs", "Czech");
        englishNames.put("cu", "Church Slavic");
        englishNames.put("cv", "Chuvash");
        englishNames.put("cy", "Welsh");
        englishNames.put("da", "Danish");
        englishNames.put("de", "German");
        englishNames.put("dv", "Dhivehi");
        englishNames.put("dz", "Dzongkha");
        englishNames.put("ee", "Ewe");
        englishNames.put("el", "Modern Greek");
        englishNames.put("en", "English");
        // Region tags use an upper-case region, the same form as the language + "-" + country
        // string built from a Locale below. An en-GB locale therefore matches this entry exactly
        // before any fallback to plain en.
        englishNames.put("en-GB", "English (British)");
        englishNames.put("en-US", "English (American)");
        englishNames.put("eo", "Esperanto");
        englishNames.put("es", "Spanish");
        // Because es-MX has its own English name, the exact lookup for a Mexican locale returns
        // only {es-MX}. A locale that falls back to es reaches es-MX through the fuzzy lookup,
        // since "Spanish (Castilian)" contains "Spanish".
        englishNames.put("es-MX", "Spanish (Castilian)");
        englishNames.put("et", "Estonian");
        englishNames.put("eu", "Basque");
        englishNames.put("fa", "Persian");
        englishNames.put("ff", "Fulah");
        englishNames.put("fi", "Finnish");
        englishNames.put("fj", "Fijian");
        englishNames.put("fo", "Faroese");
        englishNames.put("fr", "French");
        englishNames.put("fy", "Western Frisian");
        englishNames.put("ga", "Irish");
        englishNames.put("gd", "Scottish Gaelic");
        englishNames.put("gl", "Galician");
        englishNames.put("gn", "Guarani");
        englishNames.put("gu", "Gujarati");
        englishNames.put("gv", "Manx");
        englishNames.put("ha", "Hausa");
        englishNames.put("he", "Hebrew");
        // Android's Locale reports Hebrew, Indonesian and Yiddish by their legacy codes iw, in, ji.
        englishNames.put("iw", "Hebrew");
        englishNames.put("hi", "Hindi");
        englishNames.put("ho", "Hiri Motu");
        englishNames.put("hr", "Croatian");
        englishNames.put("ht", "Haitian");
        englishNames.put("hu", "Hungarian");
        englishNames.put("hy", "Armenian");
        englishNames.put("hz", "Herero");
        englishNames.put("ia", "Interlingua");
        englishNames.put("id", "Indonesian");
        // Indonesian is stored under id, in and ind, so a locale reporting in still resolves to
        // all three keys through keysForValue.
        englishNames.put("in", "Indonesian");
        englishNames.put("ie", "Interlingue");
        englishNames.put("ig", "Igbo");
        englishNames.put("ii", "Sichuan Yi");
        englishNames.put("ik", "Inupiaq");
        englishNames.put("io", "Ido");
        englishNames.put("is", "Icelandic");
        englishNames.put("it", "Italian");
        englishNames.put("iu", "Inuktitut");
        englishNames.put("ja", "Japanese");
        englishNames.put("jv", "Javanese");
        englishNames.put("ka", "Georgian");
        englishNames.put("kg", "Kongo");
        englishNames.put("ki", "Kikuyu");
        englishNames.put("kj", "Kuanyama");
        englishNames.put("kk", "Kazakh");
        englishNames.put("kl", "Kalaallisut");
        englishNames.put("km", "Central Khmer");
        englishNames.put("kn", "Kannada");
        englishNames.put("ko", "Korean");
        englishNames.put("kr", "Kanuri");
        englishNames.put("ks", "Kashmiri");
        englishNames.put("ku", "Kurdish");
        englishNames.put("kv", "Komi");
        englishNames.put("kw", "Cornish");
        englishNames.put("ky", "Kirghiz");
        englishNames.put("la", "Latin");
        englishNames.put("lb", "Luxembourgish");
        englishNames.put("lg", "Ganda");
        englishNames.put("li", "Limburgan");
        englishNames.put("ln", "Lingala");
        englishNames.put("lo", "Lao");
        englishNames.put("lt", "Lithuanian");
        englishNames.put("lu", "Luba-Katanga");
        englishNames.put("lv", "Latvian");
        englishNames.put("mg", "Malagasy");
        englishNames.put("mh", "Marshallese");
        englishNames.put("mi", "Maori");
        englishNames.put("mk", "Macedonian");
        englishNames.put("ml", "Malayalam");
        englishNames.put("mn", "Mongolian");
        englishNames.put("mo", "Moldavian");
        englishNames.put("mr", "Marathi");
        englishNames.put("ms", "Malay (macrolanguage)");
        englishNames.put("mt", "Maltese");
        englishNames.put("my", "Burmese");
        englishNames.put("na", "Nauru");
        englishNames.put("nb", "Norwegian Bokmål");
        englishNames.put("nd", "North Ndebele");
        englishNames.put("ne", "Nepali");
        englishNames.put("ng", "Ndonga");
        englishNames.put("nl", "Dutch");
        englishNames.put("nn", "Norwegian Nynorsk");
        englishNames.put("no", "Norwegian");
        englishNames.put("nr", "South Ndebele");
        englishNames.put("nv", "Navajo");
        englishNames.put("ny", "Nyanja");
        englishNames.put("oc", "Occitan");
        englishNames.put("oj", "Ojibwa");
        englishNames.put("om", "Oromo");
        englishNames.put("or", "Oriya");
        englishNames.put("os", "Ossetian");
        englishNames.put("pa", "Panjabi");
        englishNames.put("pi", "Pali");
        englishNames.put("pl", "Polish");
        englishNames.put("ps", "Pushto");
        englishNames.put("pt", "Portuguese");
        englishNames.put("pt-BR", "Portuguese (Brazilian)");
        englishNames.put("qu", "Quechua");
        englishNames.put("rm", "Romansh");
        englishNames.put("rn", "Rundi");
        englishNames.put("ro", "Romanian");
        englishNames.put("ru", "Russian");
        englishNames.put("rw", "Kinyarwanda");
        englishNames.put("sa", "Sanskrit");
        englishNames.put("sc", "Sardinian");
        englishNames.put("sd", "Sindhi");
        englishNames.put("se", "Northern Sami");
        englishNames.put("sg", "Sango");
        englishNames.put("si", "Sinhala");
        englishNames.put("sk", "Slovak");
        englishNames.put("sl", "Slovenian");
        englishNames.put("sm", "Samoan");
        englishNames.put("sn", "Shona");
        englishNames.put("so", "Somali");
        englishNames.put("sq", "Albanian");
        englishNames.put("sr", "Serbian");
        englishNames.put("ss", "Swati");
        englishNames.put("st", "Southern Sotho");
        englishNames.put("su", "Sundanese");
        englishNames.put("sv", "Swedish");
        englishNames.put("sw", "Swahili (macrolanguage)");
        englishNames.put("ta", "Tamil");
        englishNames.put("te", "Telugu");
        englishNames.put("tg", "Tajik");
        englishNames.put("th", "Thai");
        englishNames.put("ti", "Tigrinya");
        englishNames.put("tk", "Turkmen");
        englishNames.put("tl", "Tagalog");
        englishNames.put("tn", "Tswana");
        englishNames.put("to", "Tonga (Tonga Islands)");
        englishNames.put("tr", "Turkish");
        englishNames.put("ts", "Tsonga");
        englishNames.put("tt", "Tatar");
        englishNames.put("tw", "Twi");
        englishNames.put("ty", "Tahitian");
        englishNames.put("ug", "Uighur");
        englishNames.put("uk", "Ukrainian");
        englishNames.put("ur", "Urdu");
        englishNames.put("uz", "Uzbek");
        englishNames.put("ve", "Venda");
        englishNames.put("vi", "Vietnamese");
        englishNames.put("vo", "Volapük");
        englishNames.put("wa", "Walloon");
        englishNames.put("wo", "Wolof");
        englishNames.put("xh", "Xhosa");
        englishNames.put("yi", "Yiddish");
        // Yiddish is grouped the same way, under yi, ji and yid.
        englishNames.put("ji", "Yiddish");
        englishNames.put("yo", "Yoruba");
        englishNames.put("za", "Zhuang");
        // Chinese splits into two English names. zh, zh-CN and the three-letter chi and zho share
        // "Chinese", while zh-TW, zh-HK and zt share "Chinese Traditional". The exact lookups keep
        // the two groups apart, and the fuzzy lookup merges them.
        englishNames.put("zh", "Chinese");
        englishNames.put("zh-CN", "Chinese");
        englishNames.put("zh-TW", "Chinese Traditional");
        englishNames.put("zh-HK", "Chinese Traditional");
        englishNames.put("zt", "Chinese Traditional");
        englishNames.put("zu", "Zulu");
        // Three-letter ISO 639-2 codes follow, also in alphabetical order. Where the bibliographic
        // and terminology forms differ, both are listed, such as alb and sqi. They carry the same
        // English names as the matching two-letter codes, so keysForValue returns the whole alias
        // group, for example {sq, alb, sqi}.
        englishNames.put("aar", "Afar");
        englishNames.put("abk", "Abkhazian");
        englishNames.put("afr", "Afrikaans");
        englishNames.put("aka", "Akan");
        englishNames.put("alb", "Albanian");
        englishNames.put("amh", "Amharic");
        englishNames.put("ara", "Arabic");
        englishNames.put("arg", "Aragonese");
        englishNames.put("arm", "Armenian");
        englishNames.put("asm", "Assamese");
        englishNames.put("ava", "Avaric");
        englishNames.put("ave", "Avestan");
        englishNames.put("aym", "Aymara");
        englishNames.put("aze", "Azerbaijani");
        englishNames.put("bak", "Bashkir");
        englishNames.put("bam", "Bambara");
        englishNames.put("baq", "Basque");
        englishNames.put("bel", "Belarusian");
        englishNames.put("ben", "Bengali");
        englishNames.put("bih", "Bihari");
        englishNames.put("bis", "Bislama");
        englishNames.put("bod", "Tibetan");
        englishNames.put("bos", "Bosnian");
        englishNames.put("bre", "Breton");
        englishNames.put("bul", "Bulgarian");
        englishNames.put("bur", "Burmese");
        englishNames.put("cat", "Catalan");
        englishNames.put("ces", "Czech");
        englishNames.put("cha", "Chamorro");
        englishNames.put("che", "Chechen");
        englishNames.put("chi", "Chinese");
        englishNames.put("chu", "Church Slavic");
        englishNames.put("chv", "Chuvash");
        englishNames.put("cor", "Cornish");
        englishNames.put("cos", "Corsican");
        englishNames.put("cre", "Cree");
        englishNames.put("cym", "Welsh");
        englishNames.put("cze", "Czech");
        englishNames.put("dan", "Danish");
        englishNames.put("deu", "German");
        englishNames.put("div", "Dhivehi");
        englishNames.put("dut", "Dutch");
        englishNames.put("dzo", "Dzongkha");
        englishNames.put("ell", "Modern Greek");
        englishNames.put("eng", "English");
        englishNames.put("epo", "Esperanto");
        englishNames.put("est", "Estonian");
        englishNames.put("eus", "Basque");
        englishNames.put("ewe", "Ewe");
        englishNames.put("fao", "Faroese");
        englishNames.put("fas", "Persian");
        englishNames.put("fij", "Fijian");
        englishNames.put("fin", "Finnish");
        englishNames.put("fra", "French");
        // fra and fre both map to "French", so a French locale resolves to {fr, fra, fre}.
        englishNames.put("fre", "French");
        englishNames.put("fry", "Western Frisian");
        englishNames.put("ful", "Fulah");
        englishNames.put("geo", "Georgian");
        englishNames.put("ger", "German");
        englishNames.put("gla", "Scottish Gaelic");
        englishNames.put("gle", "Irish");
        englishNames.put("glg", "Galician");
        englishNames.put("glv", "Manx");
        englishNames.put("gre", "Modern Greek");
        englishNames.put("grn", "Guarani");
        englishNames.put("guj", "Gujarati");
        englishNames.put("hat", "Haitian");
        englishNames.put("hau", "Hausa");
        englishNames.put("heb", "Hebrew");
        englishNames.put("her", "Herero");
        englishNames.put("hin", "Hindi");
        englishNames.put("hmo", "Hiri Motu");
        englishNames.put("hrv", "Croatian");
        englishNames.put("hun", "Hungarian");
        englishNames.put("hye", "Armenian");
        englishNames.put("ibo", "Igbo");
        englishNames.put("ice", "Icelandic");
        englishNames.put("ido", "Ido");
        englishNames.put("iii", "Sichuan Yi");
        englishNames.put("iku", "Inuktitut");
        englishNames.put("ile", "Interlingue");
        englishNames.put("ina", "Interlingua");
        englishNames.put("ind", "Indonesian");
        englishNames.put("ipk", "Inupiaq");
        englishNames.put("isl", "Icelandic");
        englishNames.put("ita", "Italian");
        englishNames.put("jav", "Javanese");
        englishNames.put("jpn", "Japanese");
        englishNames.put("kal", "Kalaallisut");
        englishNames.put("kan", "Kannada");
        englishNames.put("kas", "Kashmiri");
        englishNames.put("kat", "Georgian");
        englishNames.put("kau", "Kanuri");
        englishNames.put("kaz", "Kazakh");
        englishNames.put("khm", "Central Khmer");
        englishNames.put("kik", "Kikuyu");
        englishNames.put("kin", "Kinyarwanda");
        englishNames.put("kir", "Kirghiz");
        englishNames.put("kom", "Komi");
        englishNames.put("kon", "Kongo");
        englishNames.put("kor", "Korean");
        englishNames.put("kua", "Kuanyama");
        englishNames.put("kur", "Kurdish");
        englishNames.put("lao", "Lao");
        englishNames.put("lat", "Latin");
        englishNames.put("lav", "Latvian");
        englishNames.put("lim", "Limburgan");
        englishNames.put("lin", "Lingala");
        englishNames.put("lit", "Lithuanian");
        englishNames.put("ltz", "Luxembourgish");
        englishNames.put("lub", "Luba-Katanga");
        englishNames.put("lug", "Ganda");
        englishNames.put("mac", "Macedonian");
        englishNames.put("mah", "Marshallese");
        englishNames.put("mal", "Malayalam");
        englishNames.put("mao", "Maori");
        englishNames.put("mar", "Marathi");
        englishNames.put("may", "Malay (macrolanguage)");
        englishNames.put("mkd", "Macedonian");
        englishNames.put("mlg", "Malagasy");
        englishNames.put("mlt", "Maltese");
        englishNames.put("mol", "Moldavian");
        englishNames.put("mon", "Mongolian");
        englishNames.put("mri", "Maori");
        englishNames.put("msa", "Malay (macrolanguage)");
        englishNames.put("mya", "Burmese");
        englishNames.put("nau", "Nauru");
        englishNames.put("nav", "Navajo");
        englishNames.put("nbl", "South Ndebele");
        englishNames.put("nde", "North Ndebele");
        englishNames.put("ndo", "Ndonga");
        englishNames.put("nep", "Nepali");
        englishNames.put("nld", "Dutch");
        englishNames.put("nno", "Norwegian Nynorsk");
        englishNames.put("nob", "Norwegian Bokmål");
        englishNames.put("nor", "Norwegian");
        englishNames.put("nya", "Nyanja");
        englishNames.put("oci", "Occitan");
        englishNames.put("oji", "Ojibwa");
        englishNames.put("ori", "Oriya");
        englishNames.put("orm", "Oromo");
        englishNames.put("oss", "Ossetian");
        englishNames.put("pan", "Panjabi");
        englishNames.put("per", "Persian");
        englishNames.put("pli", "Pali");
        englishNames.put("pol", "Polish");
        englishNames.put("por", "Portuguese");
        englishNames.put("pus", "Pushto");
        englishNames.put("que", "Quechua");
        englishNames.put("roh", "Romansh");
        englishNames.put("ron", "Romanian");
        englishNames.put("rum", "Romanian");
        englishNames.put("run", "Rundi");
        englishNames.put("rus", "Russian");
        englishNames.put("sag", "Sango");
        englishNames.put("san", "Sanskrit");
        englishNames.put("scc", "Serbian");
        englishNames.put("scr", "Croatian");
        englishNames.put("sin", "Sinhala");
        englishNames.put("slk", "Slovak");
        englishNames.put("slo", "Slovak");
        englishNames.put("slv", "Slovenian");
        englishNames.put("sme", "Northern Sami");
        englishNames.put("smo", "Samoan");
        englishNames.put("sna", "Shona");
        englishNames.put("snd", "Sindhi");
        englishNames.put("som", "Somali");
        englishNames.put("sot", "Southern Sotho");
        englishNames.put("spa", "Spanish");
        englishNames.put("sqi", "Albanian");
        englishNames.put("srd", "Sardinian");
        englishNames.put("srp", "Serbian");
        englishNames.put("ssw", "Swati");
        englishNames.put("sun", "Sundanese");
        englishNames.put("swa", "Swahili (macrolanguage)");
        englishNames.put("swe", "Swedish");
        englishNames.put("tah", "Tahitian");
        englishNames.put("tam", "Tamil");
        englishNames.put("tat", "Tatar");
        englishNames.put("tel", "Telugu");
        englishNames.put("tgk", "Tajik");
        englishNames.put("tgl", "Tagalog");
        englishNames.put("tha", "Thai");
        englishNames.put("tib", "Tibetan");
        englishNames.put("tir", "Tigrinya");
        englishNames.put("ton", "Tonga (Tonga Islands)");
        englishNames.put("tsn", "Tswana");
        englishNames.put("tso", "Tsonga");
        englishNames.put("tuk", "Turkmen");
        englishNames.put("tur", "Turkish");
        englishNames.put("twi", "Twi");
        englishNames.put("uig", "Uighur");
        englishNames.put("ukr", "Ukrainian");
        englishNames.put("urd", "Urdu");
        englishNames.put("uzb", "Uzbek");
        englishNames.put("ven", "Venda");
        englishNames.put("vie", "Vietnamese");
        englishNames.put("vol", "Volapük");
        englishNames.put("wel", "Welsh");
        englishNames.put("wln", "Walloon");
        englishNames.put("wol", "Wolof");
        englishNames.put("xho", "Xhosa");
        englishNames.put("yid", "Yiddish");
        englishNames.put("yor", "Yoruba");
        englishNames.put("zha", "Zhuang");
        englishNames.put("zho", "Chinese");
        englishNames.put("zul", "Zulu");

        // fil sits after the three-letter block and has no two-letter entry. Its name is unique,
        // so a fil-PH locale finds no regional key, falls back to fil and returns {fil}.
        englishNames.put("fil","Filipino");


        //name in native language
        nativeNames.put("aa", "Afaraf");
        // A few keys present in englishNames, such as qu and the legacy iw, in and ji, have no
        // entry here. For those keys, nativeName returns the tag unchanged.
        nativeNames.put("ab", "Аҧсуа бызшәа Aƥsua bızšwa");
        nativeNames.put("ae", "avesta");
        nativeNames.put("af", "Afrikaans");
        nativeNames.put("ak", "Akan");
        nativeNames.put("am", "አማርኛ");
        nativeNames.put("an", "Aragonés");
        nativeNames.put("ar", "العربية");
        nativeNames.put("as", "\u0985\u09b8\u09ae\u09c0\u09af\u09bc\u09be");
        nativeNames.put("av", "авар мацӀ");
        nativeNames.put("ay", "aymar aru");
        nativeNames.put("az", "azərbaycan dili");
        nativeNames.put("ba", "башҡорт теле");
        nativeNames.put("be", "Беларуская");
        nativeNames.put("bg", "български език");
        nativeNames.put("bh", "भोजपुरी");
        nativeNames.put("bi", "Bislama");
        nativeNames.put("bm", "bamanankan");
        nativeNames.put("bn", "বাংলা");
        nativeNames.put("bo", "བོད་ཡིག");
        nativeNames.put("br", "brezhoneg");
        nativeNames.put("bs", "bosanski jezik");
        nativeNames.put("ca", "Català");
        nativeNames.put("ce", "нохчийн мотт");
        nativeNames.put("ch", "Chamoru");
        nativeNames.put("co", "corsu");
        nativeNames.put("cr", "ᓀᐦᐃᔭᐍᐏᐣ");
        nativeNames.put("cs", "česky");
        nativeNames.put("cu", "ѩзыкъ словѣньскъ");
        nativeNames.put("cv", "чӑваш чӗлхи");
        nativeNames.put("cy", "Cymraeg");
        nativeNames.put("da", "dansk");
        nativeNames.put("de", "Deutsch");
        nativeNames.put("dv", "\u078b\u07a8\u0788\u07ac\u0780\u07a8");
        nativeNames.put("dz", "རྫོང་ཁ");
        nativeNames.put("ee", "Eʋegbe");
        nativeNames.put("el", "Ελληνικά");
        nativeNames.put("en", "English");
        // Region tags have their own native entries, so nativeName("en-GB") returns its own label
        // rather than the plain label of en.
        nativeNames.put("en-GB", "English (British)");
        nativeNames.put("en-US", "English (American)");
        nativeNames.put("eo", "Esperanto");
        nativeNames.put("es", "español");
        nativeNames.put("es-MX", "castellano");
        nativeNames.put("et", "eesti");
        nativeNames.put("eu", "euskara");
        nativeNames.put("fa", "فارسی");
        nativeNames.put("ff", "Fulfulde");
        nativeNames.put("fi", "suomi");
        nativeNames.put("fj", "vosa Vakaviti");
        nativeNames.put("fo", "føroyskt");
        nativeNames.put("fr", "français");
        nativeNames.put("fy", "Frysk");
        nativeNames.put("ga", "Gaeilge");
        nativeNames.put("gd", "Gàidhlig");
        nativeNames.put("gl", "Galego");
        nativeNames.put("gn", "Avañe'ẽ");
        nativeNames.put("gu", "ગુજરાતી");
        nativeNames.put("gv", "Gaelg");
        nativeNames.put("ha", "هَوُسَ");
        nativeNames.put("he", "עברית");
        nativeNames.put("hi", "हिन्दी");
        nativeNames.put("ho", "Hiri Motu");
        nativeNames.put("hr", "hrvatski");
        nativeNames.put("ht", "Kreyòl ayisyen");
        nativeNames.put("hu", "Magyar");
        nativeNames.put("hy", "Հայերեն");
        nativeNames.put("hz", "Otjiherero");
        nativeNames.put("ia", "Interlingua");
        nativeNames.put("id", "Bahasa Indonesia");
        nativeNames.put("ie", "Interlingue");
        nativeNames.put("ig", "Asụsụ Igbo");
        nativeNames.put("ii", "\ua188\ua320\ua259 Nuosuhxop");
        nativeNames.put("ik", "Iñupiaq");
        nativeNames.put("io", "Ido");
        nativeNames.put("is", "Íslenska");
        nativeNames.put("it", "Italiano");
        nativeNames.put("iu", "ᐃᓄᒃᑎᑐᑦ");
        nativeNames.put("ja", "日本語 (んご)");
        nativeNames.put("jv", "basa Jawa");
        nativeNames.put("ka", "ქართული");
        nativeNames.put("kg", "KiKongo");
        nativeNames.put("ki", "Gĩkũyũ");
        nativeNames.put("kj", "Kwanyama");
        nativeNames.put("kk", "Қазақ тілі");
        nativeNames.put("kl", "kalaallisut");
        nativeNames.put("km", "\u1797\u17b6\u179f\u17b6\u1781\u17d2\u1798\u17c2\u179a");
        nativeNames.put("kn", "ಕನ್ನಡ");
        nativeNames.put("ko", "한국어(韓國語)");
        nativeNames.put("kr", "Kanuri");
        nativeNames.put("ks", "कश्मीरी");
        nativeNames.put("ku", "Kurdî");
        nativeNames.put("kv", "коми кыв");
        nativeNames.put("kw", "Kernewek");
        nativeNames.put("ky", "кыргыз тили");
        nativeNames.put("la", "latine");
        nativeNames.put("lb", "Lëtzebuergesch");
        nativeNames.put("lg", "Luganda");
        nativeNames.put("li", "Limburgs");
        nativeNames.put("ln", "Lingála");
        nativeNames.put("lo", "ລາວ");
        nativeNames.put("lt", "lietuvių kalba");
        nativeNames.put("lu", "Kiluba");
        nativeNames.put("lv", "latviešu valoda");
        nativeNames.put("mg", "Malagasy fiteny");
        nativeNames.put("mh", "Kajin M\u0327aje\u013c");
        nativeNames.put("mi", "te reo Māori");
        nativeNames.put("mk", "македонски јазик");
        nativeNames.put("ml", "മലയാളം");
        nativeNames.put("mn", "монгол");
        nativeNames.put("mo", "română");
        nativeNames.put("mr", "मराठी");
        nativeNames.put("ms", "bahasa Melayu");
        nativeNames.put("mt", "Malti");
        nativeNames.put("my", "ဗမာစာ");
        nativeNames.put("na", "Ekakairũ Naoero");
        nativeNames.put("nb", "Norsk bokmål");
        nativeNames.put("nd", "isiNdebele");
        nativeNames.put("ne", "नेपाली");
        nativeNames.put("ng", "Owambo");
        nativeNames.put("nl", "Nederlands");
        nativeNames.put("nn", "Norsk nynorsk");
        nativeNames.put("no", "Norsk");
        nativeNames.put("nr", "isiNdebele");
        nativeNames.put("nv", "Diné bizaad");
        nativeNames.put("ny", "chiCheŵa");
        nativeNames.put("oc", "Occitan");
        nativeNames.put("oj", "ᐊᓂᔑᓈᐯᒧᐎᓐ");
        nativeNames.put("om", "Afaan Oromoo");
        nativeNames.put("or", "\u0b13\u0b21\u0b3c\u0b3f\u0b06");
        nativeNames.put("os", "ирон æвзаг");
        nativeNames.put("pa", "ਪੰਜਾਬੀ");
        nativeNames.put("pi", "पाऴि");
        nativeNames.put("pl", "polski");
        nativeNames.put("ps", "پښتو");
        nativeNames.put("pt", "Português");
        nativeNames.put("pt-BR", "Brasil");
        nativeNames.put("rm", "rumantsch grischun");
        nativeNames.put("rn", "kiRundi");
        nativeNames.put("ro", "română");
        nativeNames.put("ru", "русский язык");
        nativeNames.put("rw", "Ikinyarwanda");
        nativeNames.put("sa", "संस्कृतम्");
        nativeNames.put("sc", "sardu");
        nativeNames.put("sd", "सिन्धी");
        nativeNames.put("se", "Davvisámegiella");
        nativeNames.put("sg", "yângâ tî sängö");
        nativeNames.put("si", "සිංහල");
        nativeNames.put("sk", "slovenčina");
        nativeNames.put("sl", "slovenščina");
        nativeNames.put("sm", "gagana fa'a Samoa");
        nativeNames.put("sn", "chiShona");
        nativeNames.put("so", "Soomaaliga");
        nativeNames.put("sq", "Shqip");
        nativeNames.put("sr", "српски језик");
        nativeNames.put("ss", "SiSwati");
        nativeNames.put("st", "Sesotho");
        nativeNames.put("su", "Basa Sunda");
        nativeNames.put("sv", "svenska");
        nativeNames.put("sw", "Kiswahili");
        nativeNames.put("ta", "தமிழ்");
        nativeNames.put("te", "తెలుగు");
        nativeNames.put("tg", "тоҷикӣ");
        nativeNames.put("th", "ไทย");
        nativeNames.put("ti", "ትግርኛ");
        nativeNames.put("tk", "Türkmen");
        nativeNames.put("tl", "Wikang Tagalog");
        nativeNames.put("tn", "Setswana");
        nativeNames.put("to", "faka Tonga");
        nativeNames.put("tr", "Türkçe");
        nativeNames.put("ts", "Xitsonga");
        nativeNames.put("tt", "татарча");
        nativeNames.put("tw", "Twi");
        nativeNames.put("ty", "Reo Tahiti");
        nativeNames.put("ug", "Uyƣurqə");
        nativeNames.put("uk", "українська");
        nativeNames.put("ur", "اردو");
        nativeNames.put("uz", "O'zbek");
        nativeNames.put("ve", "Tshiven\u1e13a");
        nativeNames.put("vi", "Tiếng Việt");
        nativeNames.put("vo", "Volapük");
        nativeNames.put("wa", "Walon");
        nativeNames.put("wo", "Wollof");
        nativeNames.put("xh", "isiXhosa");
        nativeNames.put("yi", "\u05d9\u05d9\u05b4\u05d3\u05d9\u05e9");
        nativeNames.put("yo", "Yorùbá");
        nativeNames.put("za", "Saɯ cueŋƅ");
        // zh and zh-CN share one native label, and zh-TW, zh-HK and zt share another, matching the
        // two English groups above.
        nativeNames.put("zh", "中文");
        nativeNames.put("zh-CN", "中文");
        nativeNames.put("zh-TW", "繁體中文");
        nativeNames.put("zh-HK", "繁體中文");
        nativeNames.put("zt", "繁體中文");
        nativeNames.put("zu", "isiZulu");
        // The three-letter block repeats the native names of the matching two-letter codes. For
        // example, fra, fre and fr all return "français".
        nativeNames.put("aar", "Afaraf");
        nativeNames.put("abk", "Аҧсуа бызшәа Aƥsua bızšwa");
        nativeNames.put("afr", "Afrikaans");
        nativeNames.put("aka", "Akan");
        nativeNames.put("alb", "Shqip");
        nativeNames.put("amh", "አማርኛ");
        nativeNames.put("ara", "العربية");
        nativeNames.put("arg", "Aragonés");
        nativeNames.put("arm", "Հայերեն");
        nativeNames.put("asm", "\u0985\u09b8\u09ae\u09c0\u09af\u09bc\u09be");
        nativeNames.put("ava", "авар мацӀ");
        nativeNames.put("ave", "avesta");
        nativeNames.put("aym", "aymar aru");
        nativeNames.put("aze", "azərbaycan dili");
        nativeNames.put("bak", "башҡорт теле");
        nativeNames.put("bam", "bamanankan");
        nativeNames.put("baq", "euskara");
        nativeNames.put("bel", "Беларуская");
        nativeNames.put("ben", "বাংলা");
        nativeNames.put("bih", "भोजपुरी");
        nativeNames.put("bis", "Bislama");
        nativeNames.put("bod", "བོད་ཡིག");
        nativeNames.put("bos", "bosanski jezik");
        nativeNames.put("bre", "brezhoneg");
        nativeNames.put("bul", "български език");
        nativeNames.put("bur", "ဗမာစာ");
        nativeNames.put("cat", "Català");
        nativeNames.put("ces", "česky");
        nativeNames.put("cha", "Chamoru");
        nativeNames.put("che", "нохчийн мотт");
        nativeNames.put("chi", "中文");
        nativeNames.put("chu", "ѩзыкъ словѣньскъ");
        nativeNames.put("chv", "чӑваш чӗлхи");
        nativeNames.put("cor", "Kernewek");
        nativeNames.put("cos", "corsu");
        nativeNames.put("cre", "ᓀᐦᐃᔭᐍᐏᐣ");
        nativeNames.put("cym", "Cymraeg");
        nativeNames.put("cze", "česky");
        nativeNames.put("dan", "dansk");
        nativeNames.put("deu", "Deutsch");
        nativeNames.put("div", "\u078b\u07a8\u0788\u07ac\u0780\u07a8");
        nativeNames.put("dut", "Nederlands");
        nativeNames.put("dzo", "རྫོང་ཁ");
        nativeNames.put("ell", "Ελληνικά");
        nativeNames.put("eng", "English");
        nativeNames.put("epo", "Esperanto");
        nativeNames.put("est", "eesti");
        nativeNames.put("eus", "euskara");
        nativeNames.put("ewe", "Eʋegbe");
        nativeNames.put("fao", "føroyskt");
        nativeNames.put("fas", "فارسی");
        nativeNames.put("fij", "vosa Vakaviti");
        nativeNames.put("fin", "suomi");
        nativeNames.put("fra", "français");
        nativeNames.put("fre", "français");
        nativeNames.put("fry", "Frysk");
        nativeNames.put("ful", "Fulfulde");
        nativeNames.put("geo", "ქართული");
        nativeNames.put("ger", "Deutsch");
        nativeNames.put("gla", "Gàidhlig");
        nativeNames.put("gle", "Gaeilge");
        nativeNames.put("glg", "Galego");
        nativeNames.put("glv", "Gaelg");
        nativeNames.put("gre", "Ελληνικά");
        nativeNames.put("grn", "Avañe'ẽ");
        nativeNames.put("guj", "ગુજરાતી");
        nativeNames.put("hat", "Kreyòl ayisyen");
        nativeNames.put("hau", "هَوُسَ");
        nativeNames.put("heb", "עברית");
        nativeNames.put("her", "Otjiherero");
        nativeNames.put("hin", "हिन्दी");
        nativeNames.put("hmo", "Hiri Motu");
        nativeNames.put("hrv", "hrvatski");
        nativeNames.put("hun", "Magyar");
        nativeNames.put("hye", "Հայերեն");
        nativeNames.put("ibo", "Asụsụ Igbo");
        nativeNames.put("ice", "Íslenska");
        nativeNames.put("ido", "Ido");
        nativeNames.put("iii", "\ua188\ua320\ua4bf Nuosuhxop");
        nativeNames.put("iku", "ᐃᓄᒃᑎᑐᑦ");
        nativeNames.put("ile", "Interlingue");
        nativeNames.put("ina", "Interlingua");
        nativeNames.put("ind", "Bahasa Indonesia");
        nativeNames.put("ipk", "Iñupiaq");
        nativeNames.put("isl", "Íslenska");
        nativeNames.put("ita", "Italiano");
        nativeNames.put("jav", "basa Jawa");
        nativeNames.put("jpn", "日本語 (んご)");
        nativeNames.put("kal", "kalaallisut");
        nativeNames.put("kan", "ಕನ್ನಡ");
        nativeNames.put("kas", "कश्मीरी");
        nativeNames.put("kat", "ქართული");
        nativeNames.put("kau", "Kanuri");
        nativeNames.put("kaz", "Қазақ тілі");
        nativeNames.put("khm", "\u1797\u17b6\u179f\u17b6\u1781\u17d2\u1798\u17c2\u179a");
        nativeNames.put("kik", "Gĩkũyũ");
        nativeNames.put("kin", "Ikinyarwanda");
        nativeNames.put("kir", "кыргыз тили");
        nativeNames.put("kom", "коми кыв");
        nativeNames.put("kon", "KiKongo");
        nativeNames.put("kor", "한국어(韓國語)");
        nativeNames.put("kua", "Kwanyama");
        nativeNames.put("kur", "Kurdî");
        nativeNames.put("lao", "ພາສາລາວ");
        nativeNames.put("lat", "latine");
        nativeNames.put("lav", "latviešu valoda");
        nativeNames.put("lim", "Limburgs");
        nativeNames.put("lin", "Lingála");
        nativeNames.put("lit", "lietuvių kalba");
        nativeNames.put("ltz", "Lëtzebuergesch");
        nativeNames.put("lub", "Kiluba");
        nativeNames.put("lug", "Luganda");
        nativeNames.put("mac", "македонски јазик");
        nativeNames.put("mah", "Kajin M\u0327aje\u013c");
        nativeNames.put("mal", "മലയാളം");
        nativeNames.put("mao", "te reo Māori");
        nativeNames.put("mar", "मराठी");
        nativeNames.put("may", "bahasa Melayu");
        nativeNames.put("mkd", "македонски јазик");
        nativeNames.put("mlg", "Malagasy fiteny");
        nativeNames.put("mlt", "Malti");
        nativeNames.put("mol", "română");
        nativeNames.put("mon", "монгол");
        nativeNames.put("mri", "te reo Māori");
        nativeNames.put("msa", "bahasa Melayu");
        nativeNames.put("mya", "ဗမာစာ");
        nativeNames.put("nau", "Ekakairũ Naoero");
        nativeNames.put("nav", "Diné bizaad");
        nativeNames.put("nbl", "isiNdebele");
        nativeNames.put("nde", "isiNdebele");
        nativeNames.put("ndo", "Owambo");
        nativeNames.put("nep", "नेपाली");
        nativeNames.put("nld", "Nederlands");
        nativeNames.put("nno", "Norsk nynorsk");
        nativeNames.put("nob", "Norsk bokmål");
        nativeNames.put("nor", "Norsk");
        nativeNames.put("nya", "chiCheŵa");
        nativeNames.put("oci", "Occitan");
        nativeNames.put("oji", "ᐊᓂᔑᓈᐯᒧᐎᓐ");
        nativeNames.put("ori", "\u0b13\u0b21\u0b3c\u0b3f\u0b06");
        nativeNames.put("orm", "Afaan Oromoo");
        nativeNames.put("oss", "ирон æвзаг");
        nativeNames.put("pan", "ਪੰਜਾਬੀ");
        nativeNames.put("per", "فارسی");
        nativeNames.put("pli", "पाऴि");
        nativeNames.put("pol", "polski");
        nativeNames.put("por", "Português");
        nativeNames.put("pus", "پښتو");
        nativeNames.put("que", "Runa Simi");
        nativeNames.put("roh", "rumantsch grischun");
        nativeNames.put("ron", "română");
        nativeNames.put("rum", "română");
        nativeNames.put("run", "kiRundi");
        nativeNames.put("rus", "русский язык");
        nativeNames.put("sag", "yângâ tî sängö");
        nativeNames.put("san", "संस्कृतम्");
        nativeNames.put("scc", "српски језик");
        nativeNames.put("scr", "hrvatski");
        nativeNames.put("sin", "සිංහල");
        nativeNames.put("slk", "slovenčina");
        nativeNames.put("slo", "slovenčina");
        nativeNames.put("slv", "slovenščina");
        nativeNames.put("sme", "Davvisámegiella");
        nativeNames.put("smo", "gagana fa'a Samoa");
        nativeNames.put("sna", "chiShona");
        nativeNames.put("snd", "सिन्धी");
        nativeNames.put("som", "Soomaaliga");
        nativeNames.put("sot", "Sesotho");
        nativeNames.put("spa", "español");
        nativeNames.put("sqi", "Shqip");
        nativeNames.put("srd", "sardu");
        nativeNames.put("srp", "српски језик");
        nativeNames.put("ssw", "SiSwati");
        nativeNames.put("sun", "Basa Sunda");
        nativeNames.put("swa", "Kiswahili");
        nativeNames.put("swe", "svenska");
        nativeNames.put("tah", "Reo Tahiti");
        nativeNames.put("tam", "தமிழ்");
        nativeNames.put("tat", "татарча");
        nativeNames.put("tel", "తెలుగు");
        nativeNames.put("tgk", "тоҷикӣ");
        nativeNames.put("tgl", "Wikang Tagalog");
        nativeNames.put("tha", "ไทย");
        nativeNames.put("tib", "བོད་ཡིག");
        nativeNames.put("tir", "ትግርኛ");
        nativeNames.put("ton", "faka Tonga");
        nativeNames.put("tsn", "Setswana");
        nativeNames.put("tso", "Xitsonga");
        nativeNames.put("tuk", "Türkmen");
        nativeNames.put("tur", "Türkçe");
        nativeNames.put("twi", "Twi");
        nativeNames.put("uig", "Uyƣurqə");
        nativeNames.put("ukr", "українська");
        nativeNames.put("urd", "اردو");
        nativeNames.put("uzb", "O'zbek");
        nativeNames.put("ven", "Tshiven\u1e13a");
        nativeNames.put("vie", "Tiếng Việt");
        nativeNames.put("vol", "Volapük");
        nativeNames.put("wel", "Cymraeg");
        nativeNames.put("wln", "Walon");
        nativeNames.put("wol", "Wollof");
        nativeNames.put("xho", "isiXhosa");
        nativeNames.put("yid", "\u05d9\u05d9\u05b4\u05d3\u05d9\u05e9");
        nativeNames.put("yor", "Yorùbá");
        nativeNames.put("zha", "Saɯ cueŋƅ");
        nativeNames.put("zho", "中文");
        nativeNames.put("zul", "isiZulu");
        // fil has a native entry, so nativeName("fil") returns that label rather than the tag.
        nativeNames.put("fil","Wikang Filipino");

    }

    /**
     * Resolves the primary device language to every englishNames key with the same English name,
     * using only the language code and ignoring the country. Example: a zh-TW device finds
     * "Chinese" under zh and returns {zh, zh-CN, chi, zho}, not the Traditional keys. Returns
     * null, not an empty set, when the language is not in englishNames.
     */
    public static Set<String> getSystemLocaleKeys(){
        Locale locale;
        // From API level 24 (N), the configuration holds a locale list whose index 0 is the user's
        // first preference. Older releases expose only the single, deprecated locale field.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locale = MyApplication.getInstance().getResources().getConfiguration().getLocales().get(0);
        else
            locale = MyApplication.getInstance().getResources().getConfiguration().locale;

        String lang = locale.getLanguage() + "-" + locale.getCountry();
        String englishName = "";
        // The language is tried as reported and then lower-cased. The ternary on the next line
        // picks whichever form has an entry, so a language reported as "EN" would still read the
        // "en" entry and give "English".
        if(englishNames.containsKey(locale.getLanguage()) || englishNames.containsKey(locale.getLanguage().toLowerCase())){
            englishName = englishNames.get(englishNames.get(locale.getLanguage())==null? locale.getLanguage().toLowerCase():locale.getLanguage() );
        }
        // englishName stays empty when neither key form exists. The method then returns null, so
        // callers must check for null rather than for an empty set.
        if(!TextUtils.isEmpty(englishName)) {
            // The name was read from englishNames, so the result always contains at least the key
            // it came from; for "iw" that is {he, iw, heb}.
            return keysForValue(englishNames,englishName);
        }
        return null;
    }

    /**
     * Resolves the primary locale by trying the full language-country tag first, so a regional
     * entry wins over the base language. Examples: en-US gives "English (American)" and returns
     * {en-US}; de-DE has no regional entry, falls back to de and returns {de, deu, ger}; a Hebrew
     * locale reported as iw-IL falls back to iw and returns {he, iw, heb}. Returns null when
     * neither form is known.
     */
    public static Set<String> getSystemLocaleExactKeys(){
        Locale locale;
        // The locale is read the same way as in getSystemLocaleKeys: the first list entry on API
        // 24 and up, and the single field below that.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locale = MyApplication.getInstance().getResources().getConfiguration().getLocales().get(0);
        else
            locale = MyApplication.getInstance().getResources().getConfiguration().locale;

        // look up "language-country" first, then fall back to the language alone
        String lang = locale.getLanguage() + "-" + locale.getCountry();
        // These Log.e calls run on every invocation. They write the built tag, the chosen English
        // name and the raw language code at error level under a fixed tag.
        Log.e("1111","getSysLauncherFitSub: lang="+lang);
        String englishName = "";
        // When the locale has no country, lang ends in a bare hyphen, such as "de-". It matches no
        // key, and the else branch handles it through the language alone.
        if(englishNames.containsKey(lang) || englishNames.containsKey(lang.toLowerCase())){
            englishName = englishNames.get(englishNames.get(lang)==null? lang.toLowerCase():lang );
        }
        else if(englishNames.containsKey(locale.getLanguage()) || englishNames.containsKey(locale.getLanguage().toLowerCase())){
            // This fallback is the same language-only lookup that getSystemLocaleKeys performs.
            englishName = englishNames.get(englishNames.get(locale.getLanguage())==null? locale.getLanguage().toLowerCase():locale.getLanguage() );
        }
        Log.e("1111","getSysLauncherFitSub: launcherContent="+englishName);
        Log.e("1111","getSysLauncherFitSub: locale.getLanguage()="+locale.getLanguage());
        // An empty englishName means neither the tag nor the language had an entry, and the method
        // returns null in that case.
        if(!TextUtils.isEmpty(englishName)) {
            // keysForValue matches the name exactly, so a regional name such as "English
            // (British)" returns only {en-GB}, not en or eng.
            return keysForValue(englishNames,englishName);
        }
        return null;
    }

    /**
     * Resolves the locale the same way as getSystemLocaleExactKeys, but matches the name by
     * substring through keysContainingValue, so a base language also gathers its regional keys.
     * Examples: an en-AU device falls back to en, gets "English" and returns {en, en-GB, en-US,
     * eng}. zh-TW gets "Chinese Traditional", which is widened to "Chinese" and returns all seven
     * Chinese keys. Returns null when nothing matches.
     */
    public static Set<String> getSystemLocaleFuzzyKeys(){
        Locale locale;
        // The locale source is the same as in the two methods above, so all three agree on which
        // locale is primary.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locale = MyApplication.getInstance().getResources().getConfiguration().getLocales().get(0);
        else
            locale = MyApplication.getInstance().getResources().getConfiguration().locale;

        // look up "language-country" first, then fall back to the language alone
        String lang = locale.getLanguage() + "-" + locale.getCountry();
        Log.e("1111","getSysLauncherFitSub: lang="+lang);
        String englishName = "";
        // A regional hit narrows the fuzzy result. en-GB resolves to "English (British)", which
        // only its own value contains, so the result is {en-GB} rather than every English key.
        if(englishNames.containsKey(lang) || englishNames.containsKey(lang.toLowerCase())){
            englishName = englishNames.get(englishNames.get(lang)==null? lang.toLowerCase():lang );
        }
        else if(englishNames.containsKey(locale.getLanguage()) || englishNames.containsKey(locale.getLanguage().toLowerCase())){
            // Only locales without a regional entry reach this branch, and only here does the
            // fuzzy match widen to regional variants of the base name.
            englishName = englishNames.get(englishNames.get(locale.getLanguage())==null? locale.getLanguage().toLowerCase():locale.getLanguage() );
        }
        // Same error-level logging as in getSystemLocaleExactKeys, written on every call.
        Log.e("1111","getSysLauncherFitSub: launcherContent="+englishName);
        Log.e("1111","getSysLauncherFitSub: locale.getLanguage()="+locale.getLanguage());
        // englishName was read from englishNames, so the exact-value check inside
        // keysContainingValue passes here, and the returned set is never empty.
        if(!TextUtils.isEmpty(englishName)) {
            return keysContainingValue(englishNames,englishName);
        }
        // As in the other two methods, callers get null, not an empty set, for a locale whose tag
        // and language are both unknown.
        return null;
    }

}
