/*
 * Parses a JSON manifest made of a version string and a map of assets, each with a size and md5,
 * into a map keyed by asset name. diff compares this manifest with another one to find which
 * assets need fetching.
 */
package com.cyredex.hotfix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectManifest {
    /**
     * The constructor fills only name, size and md5; url and ok keep their defaults.
     */
    public static class Asset{
        public String name;
        public String url;
        public long size;
        public String md5;
        public boolean ok = false;
    }

    /**
     * A null content leaves version null and the map empty. A JSON error is only printed, so any
     * assets parsed before the bad entry stay in the map.
     */
    public ProjectManifest(String content){
        assetMap = new HashMap<>();
        rawData = content;
        try {
            if(content==null) return;
            JSONObject jobj = new JSONObject(content);
            version = jobj.getString("version");
            JSONObject assets = jobj.getJSONObject("assets");
            if(assets==null) return;
            Iterator<String> iter = assets.keys();
            while(iter.hasNext()){
                String key = iter.next();
                JSONObject aobj = assets.getJSONObject(key);
                Asset asset = new Asset();
                asset.name = key;
                asset.size = aobj.getLong("size");
                asset.md5 = aobj.getString("md5");
                assetMap.put(key, asset);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the assets of other that are missing here or whose md5 differs. Assets found only in
     * this manifest are left out. Example: local {a:1, b:2} and other {a:1, c:3} give [c]. The
     * list holds other's own Asset objects, and a null other gives null.
     */
    public List<Asset> diff(ProjectManifest other){
        if(other==null) return null;
        List<Asset> result = new ArrayList<>();
        Iterator<Asset> iter = other.assetMap.values().iterator();
        while(iter.hasNext()){
            Asset nAsset = iter.next();
            Asset lAsset = assetMap.get(nAsset.name);
            if(lAsset==null){
                result.add(nAsset);
            }else if(!lAsset.md5.equals(nAsset.md5)){
                result.add(nAsset);
            }
        }
        return result;
    }

    public String version;
    public Map<String, Asset> assetMap;
    public String rawData;
}
