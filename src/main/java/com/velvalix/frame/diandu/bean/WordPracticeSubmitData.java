package com.velvalix.frame.diandu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The spelling practice as it is sent: submit_type 0 left early, 1 done; spell_index is the last
 * word checked.
 */
public class WordPracticeSubmitData implements Serializable {
    private String catalog_id;
    private List<Spelldata> spell_datas;
    private int submit_type;
    private int spell_index;

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    public List<Spelldata> getSpell_datas() {
        return spell_datas;
    }

    public void setSpell_datas(List<Spelldata> spell_datas) {
        this.spell_datas = spell_datas;
    }

    public void setSubmit_type(int submit_type) {
        this.submit_type = submit_type;
    }

    public void setSpell_index(int spell_index) {
        this.spell_index = spell_index;
    }
}
