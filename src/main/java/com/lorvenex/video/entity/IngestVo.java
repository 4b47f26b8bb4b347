/*
 * Carries the settings of one ingest entry as strings and, through toString, renders them as a
 * nested block of input, ffmpeg path and engine settings.
 */
package com.lorvenex.video.entity;

public class IngestVo {
	
	/**
	 * Not part of the rendered block; the controller keeps it only to find entries to remove by
	 * address.
	 */
	private String ipAdress;
	private String ingestName;
	/**
	 * isEnabled and enginEnabled hold literal text such as on or off, which is written into the
	 * config as is.
	 */
	private String isEnabled;
	private String type;
	private String urlAdd;
	private String ffmpeg;
	private String enginEnabled;
	private String aCodec;
	public String getaCodec() {
		return aCodec;
	}

	public void setaCodec(String aCodec) {
		this.aCodec = aCodec;
	}

	public String getvCodec() {
		return vCodec;
	}

	public void setvCodec(String vCodec) {
		this.vCodec = vCodec;
	}

	private String vCodec;
	private String enginOutput;
	
	
	public String getIpAdress() {
		return ipAdress;
	}

	public void setIpAdress(String ipAdress) {
		this.ipAdress = ipAdress;
	}

	public String getIngestName() {
		return ingestName;
	}

	public void setIngestName(String ingestName) {
		this.ingestName = ingestName;
	}

	public String getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrlAdd() {
		return urlAdd;
	}

	public void setUrlAdd(String urlAdd) {
		this.urlAdd = urlAdd;
	}


	public String getFfmpeg() {
		return ffmpeg;
	}

	public void setFfmpeg(String ffmpeg) {
		this.ffmpeg = ffmpeg;
	}

	public String getEnginEnabled() {
		return enginEnabled;
	}

	public void setEnginEnabled(String enginEnabled) {
		this.enginEnabled = enginEnabled;
	}

	public String getEnginOutput() {
		return enginOutput;
	}

	public void setEnginOutput(String enginOutput) {
		this.enginOutput = enginOutput;
	}

	@Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        // Each directive is name, two spaces, value and a semicolon, e.g. ingestName 123 and type
        // stream give "ingest  123{" and "        type  stream;"; an unset field is appended as
        // the text null.
        sb.append("ingest").append("  ").append(ingestName).append("{").append("\n");
        sb.append("    enabled").append("  ").append(isEnabled).append(";\n");
        sb.append("    input {").append("\n");
        sb.append("        type").append("  ").append(type).append(";\n");
        sb.append("        url").append("  ").append(urlAdd).append(";\n");
        sb.append("    }").append("\n");
        sb.append("    ffmpeg").append("  ").append(ffmpeg).append(";\n");
        // Codecs and output are written into the engine block whatever value enginEnabled holds.
        sb.append("    engine {").append("\n");
        sb.append("        enabled").append("  ").append(enginEnabled).append(";\n");
        sb.append("        acodec").append("  ").append(aCodec).append(";\n");
        sb.append("        vcodec").append("  ").append(vCodec).append(";\n");
        sb.append("        output").append("  ").append(enginOutput).append(";\n");
        sb.append("    }").append("\n");
        sb.append("}");
        return sb.toString();

    } 
	
}
