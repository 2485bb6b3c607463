/*
 * Builds and keeps a fixed in-memory catalog of Madah objects, each holding a list of SoundSource
 * entries, keyed by Android view ids. The catalog is built lazily: the first get_madahin call runs
 * create_madahin, which fills the static SparseArray and the static otherMadah and other_nohe
 * fields, and every later call returns that same map. Each Madah is given its list in the
 * constructor, and each SoundSource is given its Madah, so the links run both ways and the Madah
 * must exist before its entries. Two Madah objects are equal when their name strings match,
 * whatever their lists or ids hold.
 */
package ir.pellafen.ghadr.data;

import android.util.SparseArray;

import ir.pellafen.ghadr.R;

import java.util.ArrayList;

/**
 * One catalog entry: two display strings, two resource ids and a mutable list of SoundSource
 * objects. In this class, instances are made only inside create_madahin, one block per entry, and
 * each is stored in madahin under its btnId.
 */
public class Madah {
    /**
     * Holds null until the first get_madahin call, then maps each btnId to its Madah. SparseArray
     * keeps its int keys sorted, so walking it by index (keyAt/valueAt) follows the numeric order
     * of the R.id values, not the order of the blocks in create_madahin.
     */
    private static SparseArray<Madah> madahin = null;

    /**
     * equals compares only this field, so two objects with the same name count as equal even if
     * their lists, icons or ids differ. In create_madahin each name is a distinct lowercase Latin
     * word.
     */
    public String name;
    /**
     * Human-readable label. It is kept apart from name, and equals never reads it.
     */
    public String persianName;
    /**
     * iconId is a drawable resource id, except for the sokhanrani entry, which passes 0. btnId is
     * always the same value used as this object's key in madahin.
     */
    public int iconId, btnId;
    /**
     * Public and mutable. The list passed to the constructor is stored as the same object, so
     * entries added to it later show up here. Every SoundSource added in create_madahin is given
     * the Madah that owns the list.
     */
    public ArrayList<SoundSource> nohe;

    /**
     * Set only inside create_madahin(), so it is null until get_madahin() has been called once.
     * The same object is also stored in madahin under R.id.otherNohe.
     */
    public static Madah otherMadah = null;
    /**
     * No method in this class assigns this field, so it starts null and stays null unless
     * something outside the class sets it.
     */
    public static ArrayList<SoundSource> favs_nohe = null;
    /**
     * Null until create_madahin finishes, then an empty list. It is a different object from
     * otherMadah.nohe, so an entry added to one does not appear in the other.
     */
    public static ArrayList<SoundSource> other_nohe = null;

    /**
     * Stores every argument as given. Java assignment copies only the reference, so the caller's
     * list and this.nohe are one object, and create_madahin relies on that when it fills the list
     * after this call.
     */
    public Madah(String name, String persianName, int iconId, int btnId, ArrayList<SoundSource> nohe) {
        this.name = name;
        this.persianName = persianName;
        this.iconId = iconId;
        this.btnId = btnId;
        this.nohe = nohe;
    }

    /**
     * Runs once, from get_madahin(), while madahin is null. Each block follows the same order. It makes
     * a fresh list and passes it to the constructor, so Madah and list are linked. It registers
     * the Madah by btnId, then fills the list. Every SoundSource receives m, so m must exist
     * before its sounds are created. The btnIds are distinct R.id values. A repeated key would
     * make SparseArray.put replace the earlier Madah without error.
     */
    private static void create_madahin() {
        // A new map on each run. get_madahin calls this only while madahin is null, so no earlier
        // map is replaced.
        madahin = new SparseArray<>();
        // Reused for all the blocks. Each block assigns a fresh ArrayList before building its
        // Madah, so no two Madah objects share a list.
        ArrayList<SoundSource> list;

        list = new ArrayList<>();
        Madah m = new Madah("helali", "حاج عبدالرضا هلالی", R.drawable.icon_helali, R.id.helali, list);
        // put stores the reference, so the map entry already sees the sounds added below, even
        // though they are added after registration.
        madahin.put(m.btnId, m);

        // SoundSource arguments, in order: file name, display title, the owning Madah, an int, and
        // two strings. Across all blocks the int values are pairwise distinct and together cover 1
        // to 162, each used once.
        list.add(new SoundSource("in_charkh_be_angoshte_shoma.mp3", "این چرخ به انگشت شما می گردد", m, 124, "3.8", "06:35"));
        list.add(new SoundSource("agar_khoobam.mp3", "اگر خوبم، اگر که بد", m, 125, "1.1", "02:46"));
        list.add(new SoundSource("ali_ya_heydar.mp3", "علی یا حیدر", m, 126, "2.0", "05:07"));
        list.add(new SoundSource("asadollahi.mp3", "اسد اللهی، ولی اللهی", m, 127, "1.2", "03:11"));
        list.add(new SoundSource("az_koja_shoru_konam.mp3", "از کجا شروع کنم", m, 128, "1.2", "03:19"));
        list.add(new SoundSource("azoone_sobhe_farda.mp3", "اذون صبح فردا اینه", m, 129, "4.4", "10:40"));
        list.add(new SoundSource("ba_eshgho_jonoon.mp3", "با عشق و جنون", m, 130, "0.7", "02:04"));
        list.add(new SoundSource("ghasam_be_abrooye_ali.mp3", "قسم به ابروی علی", m, 131, "2.0", "04:58"));
        list.add(new SoundSource("har_tapeshe_delam.mp3", "هر تپش دلم دمادم، بابا حیدر", m, 132, "2.0", "05:13"));
        list.add(new SoundSource("khaliye_jaye_zahra.mp3", "خالیه جای زهرا", m, 133, "2.6", "06:39"));
        list.add(new SoundSource("man_gholame_aliam.mp3", "من غلام علی ام", m, 134, "1.7", "04:26"));
        list.add(new SoundSource("miresad_nalehaye_azayat.mp3", "می رسد ناله های عزایت", m, 135, "1.8", "04:45"));
        list.add(new SoundSource("nokhostin_naghshe_alam_ya_ali_bood.mp3", "نخستین نقش عالم", m, 136, "2.0", "04:48"));
        list.add(new SoundSource("noore_khoda_vo_chashmeye_kosari.mp3", "نور خدا و چشمه کوثری", m, 137, "1.4", "03:48"));
        list.add(new SoundSource("shahanshahe_arikeye_ghodrat.mp3", "شاهنشه اریکه قدرت ابالحسن", m, 138, "1.1", "03:04"));
        list.add(new SoundSource("vaghti_delam_migire.mp3", "وقتی دلم می گیره", m, 139, "1.4", "03:43"));
        list.add(new SoundSource("ya_ali_heydar.mp3", "یا علی حیدر، ساقی کوثر", m, 140, "1.4", "03:35"));
        m.nohe = list;

        list = new ArrayList<>();
        m = new Madah("moghadam", "کربلایی جواد مقدم", R.drawable.icon_moghadam, R.id.moghadam, list);
        madahin.put(m.btnId, m);

        // This block's file names use spaces between words instead of underscores. They are passed
        // to SoundSource unchanged, like every other file name here.
        list.add(new SoundSource("zekre ya heydar jomle avaye jalist.mp3", "ذکر یا حیدر جمله آوای جلیست", m, 1, "1.87", "04:19"));
        list.add(new SoundSource("ya ayohal amir dastamo begir.mp3", "یا ایها الامیر دستمو بگیر", m, 2, "2.33", "05:53"));
        list.add(new SoundSource("ya ali jan.mp3", "یا علی جان", m, 3, "2.83", "07:02"));
        list.add(new SoundSource("vaay khabarayie emshab.mp3", "وااای خبراییه امشب", m, 4, "3.19", "08:02"));
        list.add(new SoundSource("tighe ki shekafte baba farghe asemune oon.mp3", "تیغ کی شکافته بابا", m, 5, "1.79", "04:29"));
        list.add(new SoundSource("shabe ghadro monajato namaze.mp3", "شب قدر و مناجات و نماز", m, 6, "2.81", "06:51"));
        list.add(new SoundSource("mayim dar kooyat geda mola.mp3", "ماییم در کویت گدا مولا", m, 7, "2.78", "06:56"));
        list.add(new SoundSource("kist ke khake dare dargahe ali nist.mp3", "کیست که خاک در درگه علی نیست", m, 8, "2.20", "05:38"));
        list.add(new SoundSource("khoda emshab shabe tobe kardane.mp3", "خدا امشب شب توبه کردنه", m, 9, "3.42", "08:25"));
        list.add(new SoundSource("haghayegh ra toyi mehvar ali jan.mp3", "حقایق را تویی محور علی جان", m, 10, "2.66", "06:53"));
        list.add(new SoundSource("ghoncheye ashk zade javoone.mp3", "غنچه اشک زده جوونه", m, 11, "3.5", "08:36"));
        list.add(new SoundSource("gheyde farda ro bayad zad jade enteha nadare.mp3", "قید فردا رو باید زد", m, 12, "2.81", "07:28"));
        list.add(new SoundSource("ey roohe hastio niayesh.mp3", "ای روح هستی و نیایش", m, 13, "2.17", "04:59"));
        list.add(new SoundSource("ey ke yek negat masiho joon mide.mp3", "ای که یک نگات مسیح رو جون میده", m, 14, "2.15", "05:29"));
        list.add(new SoundSource("ey eshghe azali valio vali.mp3", "ای عشق ازلی، والی و ولی", m, 15, "2.53", "06:16"));
        list.add(new SoundSource("eshghe heydar to ghalbam azaliye.mp3", "عشق حیدر تو قلبم ازلیه", m, 16, "2.16", "05:00"));
        list.add(new SoundSource("delet gerefte babaye zeynab.mp3", "دلت گرفته، بابای زینب", m, 17, "2.26", "05:42"));
        list.add(new SoundSource("del kabutare ruye bamat jane alam fadaye namat.mp3", "دل کبوتر روی بامت", m, 18, "3.23", "07:34"));
        list.add(new SoundSource("dast az talabat nadaram emshab.mp3", "دست از طلب ندارم امشب", m, 19, "2.85", "07:14"));
        list.add(new SoundSource("dar kucheye darvishan yel shab gozaram oftad.mp3", "در کوچه درویشان یک شب گذرم افتاد", m, 20, "2.05", "05:16"));
        list.add(new SoundSource("bimaram ya ali.mp3", "بیمارم یا علی", m, 21, "2.51", "05:50"));
        list.add(new SoundSource("ali emame man asto manam gholame ali.mp3", "علی امام من است و منم غلام علی", m, 22, "1.73", "03:48"));
        m.nohe = list;

        list = new ArrayList<>();
        m = new Madah("karimi", "حاج محمود کریمی", R.drawable.icon_karimi, R.id.karimi, list);
        madahin.put(m.btnId, m);

        // Entries sit in nohe in the order they are added, not in the order of their ints. For
        // example, this list starts at 23, and index 21 holds 44.
        list.add(new SoundSource("yatima ba zarfe shir saketano sar bezir.mp3", "یتیما با ظرف شیر", m, 23, "3.11", "08:00"));
        list.add(new SoundSource("ya mola ya heydar.mp3", "یا مولا یا حیدر", m, 24, "2.18", "05:20"));
        list.add(new SoundSource("vay dige koofe baba nadare.mp3", "وای دیگه کوفه بابا نداره", m, 25, "3.91", "10:13"));
        list.add(new SoundSource("tahadamat vallah arkanol hoda.mp3", "تهدمت والله ارکان الهدی", m, 26, "5.02", "13:13"));
        list.add(new SoundSource("sokute talkhe vaghte del boridan.mp3", "سکوت تلخ وقت دل بریدن", m, 27, "1.6", "03:52"));
        list.add(new SoundSource("shahi ke vali boodo vasi bood ali bood.mp3", "شاهی که ولی بود و وصی بود علی بود", m, 28, "0.8", "02:12"));
        list.add(new SoundSource("shabo dashte setare az cheshme mahtab dare baroon mibare.mp3", "شب و دشت ستاره", m, 29, "2.38", "06:05"));
        list.add(new SoundSource("shabe bolande asemoone.mp3", "شب بلند آسمونه", m, 30, "3.24", "07:40"));
        list.add(new SoundSource("shabayi ke dela ro gham migire.mp3", "شبایی که دلا رو غم میگیره", m, 31, "3.29", "07:51"));
        list.add(new SoundSource("sare hasan rooye divare.mp3", "سر حسن روی دیواره", m, 32, "3.96", "10:03"));
        list.add(new SoundSource("sar ra negah dasht amameye sabze peyambar ra negah dasht.mp3", "سر را نگه داشت", m, 33, "1.05", "02:29"));
        list.add(new SoundSource("sakht ast pishe chasme mardom ba sar oftadan.mp3", "سخت است پیش چشم مردم", m, 34, "1.71", "04:04"));
        list.add(new SoundSource("roye bestare pahlou shekaste.mp3", "روی بستر پهلو شکسته", m, 35, "3.38", "09:04"));
        list.add(new SoundSource("roozam shode mesle shabha zendegi birange.mp3", "روزم شده مثله شب ها", m, 36, "4.47", "10:57"));
        list.add(new SoundSource("rooye labaye mola emshab madadi zahra.mp3", "روی لبای مولا امشب", m, 37, "2.67", "06:49"));
        list.add(new SoundSource("nafas aroom aroome karam dige tamume.mp3", "نفس آروم آرومه", m, 38, "2.51", "05:54"));
        list.add(new SoundSource("miravam be khatere delam.mp3", "میروم به خاطر دلم", m, 39, "3.37", "07:59"));
        list.add(new SoundSource("man baraye to gerye mikonam.mp3", "من برای تو گریه میکنم", m, 40, "1.93", "04:47"));
        list.add(new SoundSource("koofe karbala shode va veyla.mp3", "کوفه کربلا شده واویلا", m, 41, "3.64", "08:55"));
        list.add(new SoundSource("heydar heydar ya heydar.mp3", "حیدر حیدر یا حیدر", m, 42, "2.78", "06:52"));
        list.add(new SoundSource("gharghe azao matam ast emshab hame kashaneye heydar.mp3", "غرق عزا و ماتم است امشب", m, 43, "2.22", "05:00"));
        list.add(new SoundSource("ey ke dar daste khod dari kelide arshe a'la.mp3", "ای که در دست خود داری کلید عرش اعلا", m, 44, "2.05", "05:06"));
        // Added as index 22, between 44 and 45, so the int with value 51 is out of sequence inside
        // this list. Code that looks up by list index and code that looks up by the int reach
        // different positions.
        list.add(new SoundSource("ashhado ana alian valiollah.mp3", "اشهد ان علی ولی الله", m, 51, "1.84", "04:35"));
        list.add(new SoundSource("ey ahle zamin ahle asemun.mp3", "ای اهل زمین اهل آسمون", m, 45, "0.9", "02:22"));
        list.add(new SoundSource("dore shame peykarat gardideam khaestarat.mp3", "دور شمع پیکرت گردیده ام خاکسترت", m, 46, "1.66", "04:00"));
        list.add(new SoundSource("baz daghe sine taze shod.mp3", "باز داغ سینه تازه شد", m, 47, "0.9", "02:09"));
        list.add(new SoundSource("bare khod bastam rahiam emshab.mp3", "بار خود بستم راهیم امشب", m, 48, "5.04", "11:40"));
        list.add(new SoundSource("ba hale parishoun naro naro.mp3", "با حال پریشون نرو نرو", m, 49, "3.13", "07:50"));
        list.add(new SoundSource("ashhado anaka valiolah ali.mp3", "اشهد انک ولی الله علی", m, 50, "5.56", "14:30"));
        list.add(new SoundSource("asemoone cheshma khoone.mp3", "آسمون چشما خونه", m, 52, "5.39", "12:26"));
        list.add(new SoundSource("ali ey homaye rahmat.mp3", "علی ای همای رحمت", m, 53, "2.03", "05:06"));
        m.nohe = list;

        list = new ArrayList<>();
        m = new Madah("mirdamad", "سیدمهدی میرداماد", R.drawable.icon_mirdamad, R.id.mirdamad, list);
        madahin.put(m.btnId, m);

        // This block mixes .wma and .mp3 file names. Only the name string shows the format;
        // SoundSource receives no separate flag for it.
        list.add(new SoundSource("zekre delam madho sanaye alist.wma", "ذکر دلم مدح و ثنای علیست", m, 110, "0.5", "02:23"));
        list.add(new SoundSource("ya alio ya azim.wma", "یا علی یا عظیم", m, 111, "1.73", "07:11"));
        list.add(new SoundSource("shabe ghadre shabe delaye avare.mp3", "شب قدره شب دلای آواره", m, 112, "2.13", "04:48"));
        list.add(new SoundSource("oftade tooye bestare del khasteghi ye pahlevoone nime joon.mp3", "افتاده توی بستر دل خستگی", m, 113, "4.68", "10:48"));
        list.add(new SoundSource("koofe shode karbala.mp3", "کوفه شده کربلا", m, 114, "3.51", "08:35"));
        list.add(new SoundSource("kisti ey bi gaman elat khelghate jahan.mp3", "کیستی ای بی گمان علت خلقت جهان", m, 115, "1.55", "03:47"));
        list.add(new SoundSource("jadehaye najaf mano divoone karde.mp3", "جاده های نجف منو دیوونه کرده", m, 116, "1.3", "02:56"));
        list.add(new SoundSource("heydar heydae ya heydar.mp3", "حیدر حیدر یا حیدر", m, 117, "1.37", "03:10"));
        list.add(new SoundSource("ena lelah va ena elayhe rajeoon.wma", "انا لله و انا الیه راجعون", m, 118, "2.24", "09:21"));
        list.add(new SoundSource("delam mikhad tooye talaye to qoran sar begiram.mp3", "دلم می خواد تو ایوون طلای تو", m, 119, "2.52", "05:46"));
        list.add(new SoundSource("dare mire heydar ba ye dele por az sharare.mp3", "داره میره حیدر", m, 120, "3.12", "07:10"));
        list.add(new SoundSource("che bi gharare heeydar yavar nadare heydar.mp3", "چه بی قراره حیدر", m, 121, "2.28", "05:01"));
        list.add(new SoundSource("ali valiolah ali asadolah.mp3", "علی ولی الله، علی اسد الله", m, 122, "3.34", "07:35"));
        list.add(new SoundSource("agar tora nadashtam bedan khoda nadashtam.mp3", "اگر تو را نداشتم", m, 123, "2.62", "06:24"));
        m.nohe = list;

        list = new ArrayList<>();
        m = new Madah("salahshoor", "حاج مهدی سلحشور", R.drawable.icon_salahshoor, R.id.salahshoor, list);
        madahin.put(m.btnId, m);

        list.add(new SoundSource("tabute del shekasteyi ro mibaram.mp3", "تابوت دل شکسته ای رو می برم", m, 54, "1.77", "04:18"));
        list.add(new SoundSource("ta ramagh daram emshab be dore to begardam.mp3", "تا رمق دارم امشب", m, 55, "1.31", "03:07"));
        list.add(new SoundSource("ruye niaze man kojast.mp3", "روی نیاز من کجاست", m, 56, "3.15", "07:31"));
        list.add(new SoundSource("marde gharibi ke khoda dar bavarash bud.mp3", "مرد غریبی که خدا در باورش بود", m, 57, "2.02", "04:23"));
        list.add(new SoundSource("man be bakhshandegiye ale aba mohtajam.mp3", "من به بخشندگی آل عبا محتاجم", m, 58, "1.26", "03:04"));
        // The file name has a space before ".mp3" and is kept exactly as written. Any match
        // against a stored file must include that space.
        list.add(new SoundSource("in badan ta mishe tashee makhfiyune .mp3", "این بدن تا میشه تشییع", m, 59, "1.47", "03:31"));
        list.add(new SoundSource("cheshmasho baste aghamun.mp3", "چشماشو بسته آقامون", m, 60, "1.6", "04:15"));
        list.add(new SoundSource("ba in sare gharghe be khoon daram miram az pishetun.mp3", "با این سر غرق به خون", m, 61, "2.32", "05:43"));
        list.add(new SoundSource("ba cheshme tar baba rafte safar baba.mp3", "با چشم تر بابا رفته سفر بابا", m, 62, "3.61", "08:56"));
        list.add(new SoundSource("az del mikeshe eshghesh sharare.mp3", "از دل میکشه عشقش شراره", m, 63, "2.44", "05:53"));
        list.add(new SoundSource("asire ghorbate zamin cheshme mano darya nakon.mp3", "اسیر غربت زمین", m, 64, "2.12", "05:36"));
        list.add(new SoundSource("asemune nafasat labrize.mp3", "آسمون نفسات لبریزه", m, 65, "2.53", "05:00"));
        list.add(new SoundSource("arum nadare delesh az jore zamuneye bi vafa.mp3", "آروم نداره دلش", m, 66, "3.34", "07:05"));
        list.add(new SoundSource("agham agham agham heydar.mp3", "آقام آقام آقام حیدر", m, 67, "4.01", "10:01"));
        m.nohe = list;

        list = new ArrayList<>();
        m = new Madah("sibsorkhi", "حاج حسین سیب سرخی", R.drawable.icon_sibsorkhi, R.id.sibsorkhi, list);
        madahin.put(m.btnId, m);

        list.add(new SoundSource("tire mohabate tora manam neshane ya ali.mp3", "تیر محبت تو را", m, 68, "1.22", "03:06"));
        list.add(new SoundSource("tahadamat arkanol hoda.mp3", "تهدمت ارکان الهدی", m, 69, "3.67", "08:42"));
        list.add(new SoundSource("shame ghamam sahar shode hengameye ssafar shode.mp3", "شام غمم سحر شده", m, 70, "4.92", "12:42"));
        list.add(new SoundSource("sare mortaza por ze khuno range rokhsareash zarde zard ast.mp3", "سر مرتضی پر ز خون", m, 71, "4.3", "10:48"));
        list.add(new SoundSource("rokh gerefte mahe koofe.mp3", "رخ گرفته ماه کوفه", m, 72, "2.65", "06:15"));
        list.add(new SoundSource("rafti pedar kufe degar bade shoma safa nadarad.mp3", "رفتی پدر، کوفه دگر بعد شما صفا ندارد", m, 73, "3.66", "09:04"));
        list.add(new SoundSource("man kistam gedaye to ya mortaza ali.mp3", "من کیستم، گدای تو یا مرتضی علی", m, 74, "1.45", "03:26"));
        list.add(new SoundSource("in neda amad az jebreil koshte shod shahe mardan ali vasiye khatam.mp3", "این ندا آمد از جبرئیل", m, 75, "2.72", "06:47"));
        list.add(new SoundSource("hame shab bar astanat shode kare man gedayi.mp3", "همه شب بر آستانت، شده کار من گدایی", m, 76, "2.04", "04:44"));
        list.add(new SoundSource("ey be negine marefat khatame osiya ali.mp3", "ای به نگین معرفت خاتم اوصیا علی", m, 77, "3.49", "08:36"));
        list.add(new SoundSource("dobare shode be tire vela hadaf.mp3", "دوباره شده به تیر ولا هدف", m, 78, "3.09", "07:47"));
        list.add(new SoundSource("divane shodam divane to shami manam parvane.mp3", "دیوانه شدم دیوانه", m, 79, "4.76", "11:09"));
        list.add(new SoundSource("dige bara man rangi nadare bi to donya baba.mp3", "دیگه برا من رنگی نداره", m, 80, "3.97", "09:52"));
        list.add(new SoundSource("delam shode emshab shahre gharibi.mp3", "دلم شده امشب شهر غریبی", m, 81, "3.51", "08:17"));
        list.add(new SoundSource("delam khune delam majnoone majnoone.mp3", "دلم خون، دلم مجنون مجنونه", m, 82, "2.05", "05:15"));
        list.add(new SoundSource("delam gerefte az ghosehaye heydar.mp3", "دلم گرفته از غصه های حیدر", m, 83, "2.75", "05:55"));
        list.add(new SoundSource("besme rabe ali.mp3", "بسم رب علی", m, 84, "1.39", "03:24"));
        list.add(new SoundSource("be namaz bast ghamat ke nahad be arsh pa ra.mp3", "به نماز بست غمت", m, 85, "3.07", "07:15"));
        list.add(new SoundSource("be gisuye khod picho tabam bede be jame jamalat kharabam bede.mp3", "به گیسوی خود پیچ و تابم بده", m, 86, "1.73", "03:57"));
        // Also keeps a space before the extension. Trimming these names would change which file
        // they name.
        list.add(new SoundSource("ba gham ke bi shokufe shod sineye chahe koofe shod .mp3", "با غم که بی شکوفه شد", m, 87, "2.33", "05:37"));
        list.add(new SoundSource("atishe doorito ali ba gerye khamoosh mikone.mp3", "آتیش دوری تو علی با گریه خاموش می کنه", m, 88, "2.64", "06:26"));
        list.add(new SoundSource("asemun range ghorbat gerefte kufe daryaye dardo alam shod.mp3", "آسمون رنگ غربت گرفته", m, 89, "4.61", "11:51"));
        list.add(new SoundSource("ali sar selseleye anbiast.mp3", "علی سر سلسله انبیاست", m, 90, "2.59", "06:21"));
        list.add(new SoundSource("ali jan jane zahrayat negahi kon be ghalbe ma.mp3", "علی جان، جان زهرایت", m, 91, "2.43", "06:21"));
        list.add(new SoundSource("ali deldare rabol alamin ast.mp3", "علی دلداره رب العالمین است", m, 92, "3.24", "07:38"));
        list.add(new SoundSource("abriye chashme asemun ze ghorbate shire khoda.mp3", "ابریه چشم آسمون", m, 93, "2.76", "07:00"));
        m.nohe = list;

        list = new ArrayList<>();
        m = new Madah("alimi", "کربلایی حمید علیمی", R.drawable.icon_alimi, R.id.alimi, list);
        madahin.put(m.btnId, m);

        // Entries in this block run 94 to 109, but the value 108 is added at index 10, before 104.
        // So index and int diverge from that point on.
        list.add(new SoundSource("ya rab mola ali bara safar shod amade.mp3", "یا رب، مولا علی برای سفر شد آماده", m, 94, "2.28", "05:29"));
        list.add(new SoundSource("ya amiral momenin.mp3", "یا امیرالمومنین", m, 95, "1.03", "02:29"));
        list.add(new SoundSource("vay dige reside shabe azaye mola.mp3", "وای دیگه رسیده شب عزای مولا", m, 96, "2.78", "06:38"));
        list.add(new SoundSource("toye dastaye hame ye zarfi az shire.mp3", "توی دستای همه", m, 97, "2.4", "05:50"));
        list.add(new SoundSource("to asemuna fateme emshab parishune.mp3", "تو آسمونا فاطمه امشب پریشونه", m, 98, "2.43", "06:42"));
        list.add(new SoundSource("to amire alameyni man gholame halghe goosham.mp3", "تو امیر عالمینی، من غلام حلقه به گوشم", m, 99, "2.43", "05:49"));
        list.add(new SoundSource("shekaste sineye ghalam baraye ghorbate ali.mp3", "شکسته سینه قلم برای غربته علی", m, 100, "1.55", "03:54"));
        list.add(new SoundSource("reside akharin bargam khosham ba lahzeye margam.mp3", "رسیده آخرین برگم", m, 101, "3.0", "07:48"));
        list.add(new SoundSource("parvardegare rahmate bi montaha ali.mp3", "پروردگار رحمت بی منتها علی", m, 102, "3.1", "07:48"));
        list.add(new SoundSource("mano yek dele pare pare.mp3", "منو یک دل پاره پاره", m, 103, "2.42", "05:45"));
        // The out-of-order entry: 108 here, then 104 to 107 and 109 follow.
        list.add(new SoundSource("delam az ghorbate to shod kabab abutorab.mp3", "دلم از غربت تو شد کباب", m, 108, "2.37", "05:38"));
        list.add(new SoundSource("koofe shode ghatlegahe heydar.mp3", "کوفه شده قتلگاه حیدر", m, 104, "1.52", "03:36"));
        list.add(new SoundSource("hava havaye eshghe.mp3", "هوا هوای عشقه", m, 105, "3.53", "08:48"));
        list.add(new SoundSource("ey koofe zekre mola.mp3", "ای کوفه ذکر مولا", m, 106, "4.21", "10:32"));
        list.add(new SoundSource("dele kababamm shode gole par par.mp3", "دل کبابم شده گل پرپر", m, 107, "2.4", "06:12"));
        list.add(new SoundSource("abr emshab baroon dare.mp3", "ابر امشب بارون داره", m, 109, "1.84", "04:48"));
        m.nohe = list;

        list = new ArrayList<>();
        // Passes 0 as iconId instead of a drawable. Android never gives a resource the id 0, so
        // this Madah has no icon resource.
        m = new Madah("sokhanrani", "گلچین سخنرانی شب های قدر", 0, R.id.sokhanrani, list);
        madahin.put(m.btnId, m);

        // This block holds the ints 141 to 162, added in an order that does not follow those
        // numbers. For example, 152 comes first and 141 comes third.
        list.add(new SoundSource("hale_doa_naghavian.mp3", "حال دعا (حاج آقا نقویان)", m, 152, "1.2", "05:10"));
        list.add(new SoundSource("shabe_ghadr_rafiei.mp3", "شب قدر (حجت الاسلام رفیعی)", m, 145, "2.6", "06:43"));
        list.add(new SoundSource("fazilat_mahe_mobarak_naghavian.mp3", "فضیلت ماه مبارک رمضان(حاج آقا نقویان)", m, 141, "4.7", "40:43"));
        list.add(new SoundSource("pelehaye_bakhshesh_naghavian.mp3", "پله های بخشش (حاج آقا نقویان)", m, 155, "0.5", "04:30"));
        list.add(new SoundSource("tobe_va_enabe_mazaheri.mp3", "توبه و انابه 1(آیت الله مظاهری)", m, 143, "3.8", "22:06"));
        list.add(new SoundSource("tobe_va_enabe2_mazaheri.mp3", "توبه و انابه 2(آیت الله مظاهری)", m, 144, "3.8", "22:03"));
        list.add(new SoundSource("tavagoh_be_khoda_haghshenas.mp3", "توجه به خدا(حاج آقا حق شناس)", m, 146, "3.1", "26:40"));
        list.add(new SoundSource("avalin_mazloom_qarati.mp3", "اولین مظلوم (حاج آقا قرائتی)", m, 153, "0.8", "01:47"));
        list.add(new SoundSource("darhaye_rahmat_karbalaii.mp3", "درهای رحمت(آیت الله کربلایی)", m, 147, "2.5", "22:00"));
        list.add(new SoundSource("doa_kardan.mp3", "دعا کردن(آیت الله جوادی آملی)", m, 148, "1.9", "04:07"));
        list.add(new SoundSource("roze_ansarian.mp3", "روضه حضرت علی علیه السلام (شیخ حسین انصاریان)", m, 149, "1.9", "05:24"));
        list.add(new SoundSource("lalatolghabr_javadi.mp3", "لیلةالقدر و لیلةالقبر (آیت الله جوادی آملی)", m, 150, "1.7", "03:38"));
        list.add(new SoundSource("shabe_ghadr_javadi.mp3", "شب قدر (آیت الله جوادی آملی)", m, 151, "1.6", "03:36"));
        list.add(new SoundSource("ehyaye_shabe_ghadr_kafi.wma", "احیای شب قدر(حاج آقا کافی)", m, 142, "3.9", "32:18"));
        list.add(new SoundSource("mobarak_boodane_ramadan_naghavian.mp3", "مبارک بودن ماه رمضان (حاج آقا نقویان)", m, 154, "0.6", "05:44"));
        list.add(new SoundSource("shenakhte_ali_dar_havadeth_jafari.mp3", "شناخت علی علیه السلام در حوادث (علامه جعفری)", m, 156, "0.5", "01:00"));
        list.add(new SoundSource("shabe_23_ghadr_qarati.mp3", "شب 23 ام ماه مبارک (حاج آقا قرائتی)", m, 157, "0.4", "00:57"));
        list.add(new SoundSource("bakhshesh_mandegari.mp3", "بخشش (حاج آقا ماندگاری)", m, 158, "0.3", "00:43"));
        list.add(new SoundSource("gonahan_dar_shabe_ghadr_naghavian.mp3", "گناهان در شب قدر (حاج آقا نقویان)", m, 159, "0.2", "02:02"));
        list.add(new SoundSource("barkate_kasb_hasheminejad.mp3", "برکت کسب(حاج آقا هاشمی نژاد)", m, 160, "0.2", "00:32"));
        list.add(new SoundSource("rahmate_elahi.mp3", "بارش رحمت در شب قدر (حجه الاسلام شهاب مرادی)", m, 161, "5.7", "21:00"));
        list.add(new SoundSource("razhaye_darke_shabe_ghadr_moradi.mp3", "رازهای درک شب قدر(حجه الاسلام شهاب مرادی)", m, 162, "5.4", "20:00"));
        m.nohe = list;

        // A fresh empty list for the last entry. Nothing in this method adds to it, and it is not
        // the list later stored in other_nohe.
        list = new ArrayList<>();
        // Kept both in the static otherMadah field and in madahin. Its list starts empty, and nothing
        // in this method adds to it.
        otherMadah = new Madah("other", "سایر مادحین", R.drawable.noperson_ico, R.id.otherNohe, list);
        // Putting otherMadah in the map means get_madahin().get(R.id.otherNohe) returns the very
        // object held in the static field. So a change made through either path is seen through
        // the other.
        madahin.put(otherMadah.btnId, otherMadah);
        otherMadah.nohe = list;
        // Assigned last, only after otherMadah exists. Until the first get_madahin call this field
        // is null.
        other_nohe = new ArrayList<>();
    }

    /**
     * Every call returns the same SparseArray. The first call also builds every Madah and every
     * SoundSource. Callers get the live map, not a copy, so a put or remove by any caller affects
     * all others. Asking it for a key that was never registered returns null from SparseArray.get.
     */
    public static SparseArray<Madah> get_madahin() {
        // The null check is the only guard, so create_madahin runs on the first call and never
        // again while madahin stays set.
        if (madahin == null) create_madahin();
        return madahin;
    }

    /**
     * Matches on name alone. A null or non-Madah argument gives false through instanceof. The
     * argument's name must not be null, since equals is called on that field.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Madah && ((Madah) o).name.equals(this.name);
    }
}
