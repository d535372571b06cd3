/*
 * Gift record with public fields; clone makes a field-by-field copy and isShape checks num against
 * nine fixed counts.
 */
package logic.vo.room;

public class Gift{
	
	public int id;
	public String name;
	public int type;
	public int price;
	public int num;
	public int istx;
	public int islz;
	public int isyx;
	public int isworld;
	public String version;
	public String countUnit;
	
	/**
	 * The copy carries every field, including isworld and countUnit.
	 */
	@Override
	public Gift clone()
	{
		// Built with new rather than super.clone, so no Cloneable is needed; the strings are
		// shared, not copied.
		Gift g = new Gift();
		g.id = id;
		g.name = name;
		g.type = type;
		g.price = price;
		g.num = num;
		g.istx = istx;
		g.islz = islz;
		g.isyx = isyx;
		g.isworld = isworld;
		g.version = version;
		g.countUnit = countUnit;
		return g;
	}
	
	public boolean isShape(){
		// For example, num 520 returns true and 521 returns false.
		return num == 50 ||
				num == 99 ||
				num == 100 ||
				num == 300 ||
				num == 520 ||
				num == 888 ||
				num == 999 ||
				num == 1314 ||
				num == 9999 ;
	}
	
}
