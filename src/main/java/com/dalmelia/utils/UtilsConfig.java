/*
 * Finds plugin config files in the data folder, copying bundled defaults out of the plugin jar
 * when they are missing, and parses YAML after cutting comment text line by line. loadFileConfig
 * only returns the File, so loadConfig has to be called on it to get the parsed configuration.
 */
package com.dalmelia.utils;

import com.dalmelia.error.FailException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class UtilsConfig extends UtilsLog {

    /**
     * path is joined to the data folder string with no separator, so a non-empty path must start
     * with one. Missing files are copied from the plugin jar, from the same path without that
     * leading separator.
     */
    public static File loadFileConfig(Plugin plugin, String path, String fileName) {
        // A null path means the data folder itself.
        if(path == null){
            path = "";
        }
        File file = new File(plugin.getDataFolder()+path,fileName);
        if(!file.exists()){
            // A root config.yml comes from saveDefaultConfig. Any other file is copied from the
            // jar resource at the same relative path, without replacing an existing file, e.g.
            // path "/lang" and name "a.yml" read resource "lang/a.yml".
            if(path.length() == 0 && "config.yml".equals(fileName)){
                plugin.saveDefaultConfig();
            }else {
                plugin.saveResource(path.length() == 0 ? fileName : path.substring(1)+"/"+fileName,false);
            }

        }
        return file;
    }
    public static File loadFileConfig(Plugin plugin, String fileName) {
        return loadFileConfig(plugin,null,fileName);
    }
    public static File loadFileConfig(Plugin plugin) {
        return loadFileConfig(plugin,null,"config.yml");
    }
    public static YamlConfiguration loadConfig(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            BufferedReader read = new BufferedReader(new InputStreamReader(new FileInputStream(file), UtilsString.CHARSET_UTF_8));
            StringBuilder builder = new StringBuilder();
            try {
                String cline;
                while ((cline = read.readLine()) != null) {
                    // Everything from the first # on is cut, including a # inside a quoted value.
                    // A line that starts with # is skipped, while an indented comment line stays
                    // as blank indentation.
                    int spiltIndex = cline.indexOf("#");
                    if(spiltIndex == 0){
                        continue;
                    }else if(spiltIndex > 0){
                        cline = cline.substring(0,spiltIndex);
                    }

                    builder.append(cline);
                    builder.append('\n');
                }
            } finally {
                read.close();
            }
            // Any read or parse error, YAML syntax errors included, is rethrown as FailException
            // with the cause attached.
            configuration.loadFromString(builder.toString());
        }catch (Throwable e){
            throw new FailException("读取或解析配置文件异常！",e);
        }
        return configuration;
    }

    /**
     * Non-static inner class, so an instance can only be created through an enclosing UtilsConfig
     * instance.
     */
    public class YHYamlConfiguration extends YamlConfiguration{
        public YHYamlConfiguration(File file){
            try {
                BufferedReader read = new BufferedReader(new InputStreamReader(new FileInputStream(file), UtilsString.CHARSET_UTF_8));
                StringBuilder builder = new StringBuilder();
                try {
                    String cline;
                    while ((cline = read.readLine()) != null) {
                        // Unlike loadConfig, the # is searched for on the trimmed line, so
                        // indented comment lines are skipped too. The cut then uses the # position
                        // in the untrimmed line.
                        int spiltIndex = cline.trim().indexOf("#");
                        if(spiltIndex == 0){
                            continue;
                        }else if(spiltIndex > 0){
                            cline = cline.substring(0,cline.indexOf("#"));
                        }
                        builder.append(cline);
                        builder.append('\n');
                    }
                } finally {
                    read.close();
                }
                loadFromString(builder.toString());
            }catch (Throwable e){
                throw new FailException("读取或解析配置文件异常！",e);
            }
        }
        @Override
        public String saveToString() {
            return super.saveToString();
        }

        @Override
        public void loadFromString(String ignored) {
        }
    }

}
