package cz.fo2.chylex.updates;

public class Version{

	// ATTRIBUTES
	
	private int major;
	private int minor;
	private int release;
	private int build;
	
	// CONSTRUCTORS
	
	public Version(int major, int minor, int release, int build){
		this.major = major;
		this.minor = minor;
		this.release = release;
		this.build = build;
	}
	
	public Version(String version){
		build = 0;
		release = 0;
		minor = 0;
		major = 0;
		
		String[] spl = version.split("\\.");
		
		for(int i = 0; i < 4 && i<spl.length; i++){
			try{
				int value = Integer.parseInt(spl[i]);
				
				switch(i){
					case 0: major = value; break;
					case 1: minor = value; break;
					case 2: release = value; break;
					case 3: build = value; break;
				}
			}catch(NumberFormatException e){}
		}
	}
	
	// METHODS
	
	public boolean isNewerThan(Version compared){
		// Compares from the most significant part down and returns at the first part that differs;
		// for 1.2.10 against 1.2.9, major and minor tie and 10 > 9 gives true, while two equal
		// versions give false.
		if (major>compared.major)return true; else if (major == compared.major){
			if (minor>compared.minor)return true; else if (minor == compared.minor){
				if (release>compared.release)return true; else if (release == compared.release){
					if (build>compared.build)return true; else return false;
				}
			}
		}
		
		return false;
	}
	
	@Override
	public String toString(){
		return new StringBuilder(10).append(major).append(".").append(minor).append(".").append(release).append(".").append(build).toString();
	}
	
}
