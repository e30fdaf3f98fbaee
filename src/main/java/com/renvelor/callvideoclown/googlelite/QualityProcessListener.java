package com.renvelor.callvideoclown.googlelite;

class QualityProcessListener extends com.github.hiteshsondhi88.libffmpeg.d_2 {

    final DialogQuality qualityDialog;

    QualityProcessListener(DialogQuality qualityDialog)
    {
        this.qualityDialog = qualityDialog;
    }

    @Override
    public void l() {
        super.l();
    }

    @Override
    public void a() {
        super.a();
        qualityDialog.renderDialog.dismiss();
        qualityDialog.openShare();
        qualityDialog.finish();
    }

    @Override
    public void b(String s) {
        super.b(s);
    }

    @Override
    public void c(String s) {
        super.c(s);
    }

    @Override
    public void d(String s) {
        super.d(s);
    }

}
