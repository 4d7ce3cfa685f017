/*
 * Stands in for AdsController when the game is given none: every method does nothing and
 * isNetConnected always reports no connection, so game code can call the controller without null
 * checks.
 */
package teltalin.libgdx.minesweeper;

/**
 * Класс-заглушка без рекламы, используется когда контроллер рекламы не передан.
 */
class DummyAdsController implements AdsController {
    @Override
    public boolean isNetConnected() {
        return false;
    }

    @Override
    public void processPurchases() {

    }

    @Override
    public void getUnlimitedHints() {

    }

    @Override
    public void removeAds() {

    }

    @Override
    public void adsLoad() {

    }

    @Override
    public void showVideoAd() {

    }

    @Override
    public void showInterstitialAd() {

    }

    @Override
    public void consent(){

    }

    @Override
    public void repeatConsent(){

    }
}
