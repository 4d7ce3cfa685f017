package teltalin.libgdx.minesweeper;

/**
 * Интерфейс включает в себя все необходимые методы по отображению рекламы в игре
 */
public interface AdsController {

    public static final int RC_REQUEST = 10001;

    public static final String SKU_REMOVE_ADS = "remove_ads";
    public static final String SKU_UNLIMITED_HINTS = "unlimited_hints";

    /**
     * Reports whether a network is available; the Android launcher checks the active network,
     * while the stub always answers false.
     */
    boolean isNetConnected();

    void processPurchases();

    void getUnlimitedHints();

    void removeAds();

    void adsLoad();

    void showVideoAd();

    void showInterstitialAd();

    void consent();

    void repeatConsent();
}
