/*
 * Saving a daily collection ignores the given DTO and always reports success.
 */
package miriria.digitalcollection.logic;

import miriria.digitalcollection.entities.CollectionDTO;

public class DailyCollectionLogic{

    public static String SaveDailyCollection(CollectionDTO dto){
        return  "success";
    }
}
