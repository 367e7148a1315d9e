/*
 * Keeps settings as lines of the form key=value!options in a static list backed by one static
 * file, shared by every instance. initProp builds the default entries and constructs the instance.
 * That constructor rewrites the file from those defaults when it is missing or its sDate entry
 * differs, and otherwise loads the file's lines. Getters read the value before '!', setters
 * replace it and keep the '!' suffix, and every change rewrites the whole file. The check boxes
 * and radio buttons made here save their state through the same list.
 */
package de.dravonor.edit.mgui.helper;

import de.dravonor.edit.mgui.comp.MRadioButton;
import de.dravonor.edit.mgui.comp.MSwitcher;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;

public class MProperty
{
	public static final String LANG = "Lang";
	public static final String ANIM = "ANIM";
	/**
	 * Options after '!' are separated by ';'.
	 */
	private static ArrayList<String> sProps;
	private static MProperty sProperty;
	private static String sDate = "09.06.2016";
	private static File sFile;
	
	public static void initProp()
	{
		sProps = new ArrayList<>();
        sProps.add("sDate=" + sDate);
        sProps.add("Lang=English!English;German;Portuguese");
        sProps.add("ANIM=true!false");
		
		sProperty = new MProperty(new File(MCon.getPath() + MCon.TXT_PROP), sProps);		
	}

	public MProperty(File pFile)
	{
		sFile = pFile;
		loadProps();
	}
	
	public MProperty(File pFile, ArrayList<String> pProps)
	{
		sFile = pFile;
		sProps = pProps;
		if (isOutdated(pProps))
		{
			writeProperty();
		}
		else
		{
			loadProps();
		}
	}
	
	public MSwitcher getMCheckBox(final String pProp, MPos pPos, IParent pParent)
	{
		final MSwitcher checkBox = new MSwitcher(pPos, getProperty(pProp), pProp, pProp + "Ac", pProp + "De", pParent);
		checkBox.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Runs on select and deselect alike; setProperty already writes the file, so it is
				// written twice.
				MProperty.setProperty(pProp, checkBox.isSelected());
				writeProperty();
			}
		});
		return checkBox;
	}

	public MRadioButton getMRadioButton(final String pProp, final String pSubProp, MPos pPos, ButtonGroup pGroup, IParent pParent)
	{
		// Starts selected when the stored value equals pSubProp. Only selection events act, so a
		// group's deselect changes nothing; after saving LANG, language text is reloaded.
		final MRadioButton radioButton = new MRadioButton(pPos, getPropertyString(pProp).equals(pSubProp), pSubProp, pSubProp + "Ac", pSubProp + "De", pGroup, pParent);
		radioButton.addItemListener(e -> {
            if (radioButton.isSelected())
            {
                MProperty.setProperty(pProp, pSubProp);
                writeProperty();
                if (pProp.equals(LANG))
                {
                    MCon.reloadLang();
                }
            }
        });
		return radioButton;
	}

	private void loadProps()
	{

		BufferedReader br = null;
		try
		{
			ArrayList<String> tmpProps = new ArrayList<>();
			br = new BufferedReader(new FileReader(sFile));
			String line;
			while ((line = br.readLine()) != null)
			{
				tmpProps.add(line);
			}
			// The list is replaced only after the whole file was read, so a read error keeps the
			// previous entries.
			sProps = tmpProps;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the first entry for key whose value is true or false; another value is reported and
	 * the search goes on, and a missing key yields false.
	 */
	public static boolean getProperty(String key)
	{
		for (String prop : sProps)
		{
			String[] parts = prop.split("=");
			if (parts[0].equals(key))
			{
				if (parts[1].split("!")[0].equals("true"))
				{
					return true;
				}
				else if (parts[1].split("!")[0].equals("false"))
				{
					return false;
				}
				else
				{
					System.err.println("sProperty " + key + " not boolean");
				}
			}
		}
		System.err.println("can not find sProperty " + key);
		return false;
	}
	
	public static String getPropertyString(String pKey)
	{
		for (String prop : sProps)
		{
			String[] parts = prop.split("=");
			if (parts[0].equals(pKey))
			{
				// Example: Lang=English!English;German;Portuguese gives English.
				return parts[1].split("!")[0];
			}
		}
		System.err.println("can not find sProperty " + pKey);
		return "";
	}

	public static void setProperty(String pKey, boolean pProp)
	{
		setProperty(pKey, pProp? "true" : "false");
	}
	
	private static void setProperty(String pKey, String pProp)
	{
		// '=' and '!' separate key, value and options, so they are stripped from the value.
		if (pProp.contains("="))
		{
			pProp = pProp.replace("=", "");
			System.err.println("forbidden character in " + pKey);
		}
		if (pProp.contains("!"))
		{
			pProp = pProp.replace("!", "");
			System.err.println("forbidden character in " + pKey);
		}
		String defaultStr;
		// An unknown key leaves the list unchanged, but the file is still written.
		for (int i = 0; i < sProps.size(); i++)
		{
			if (sProps.get(i).split("=")[0].equals(pKey))
			{
				defaultStr = "";
				if (sProps.get(i).contains("!"))
				{
					defaultStr = '!' + sProps.get(i).split("!")[1];
				}
				sProps.set(i, pKey + '=' + pProp + defaultStr);
				break;
			}
		}
		writeProperty();
	}

	private boolean isOutdated(ArrayList<String> pProps)
	{
		// Loads the file only to read its sDate entry and restores pProps in both cases, so the
		// constructor loads the file again when it is current.
		if (sFile.exists())
		{
			loadProps();
			if (!getPropertyString("sDate").equals(sDate))
			{
				sProps = pProps;
				return true;
			}
			else
			{
				sProps = pProps;
				return false;
			}
		}
		else
		{
			return true;
		}
	}

	public void defaultStates()
	{
		String str, defaultState;
		String[] parts;
		for (int i = 0; i < sProps.size(); i++)
		{
			str = sProps.get(i);
			parts = str.split("=");
			// Each entry with options takes its first option as value: ANIM=true!false becomes
			// ANIM=false!false, and Lang takes English, the first of its ';' list.
			if (str.contains("!"))
			{
				if (str.contains(";"))
				{
					defaultState = parts[1].split("!")[1].split(";")[0];
				}
				else
				{
					defaultState = parts[1].split("!")[1];
				}
				sProps.set(i, parts[0] + '=' + defaultState + '!' + parts[1].split("!")[1]);
			}
		}
		writeProperty();
	}
	
	public static void writeProperty()
	{
		try
		{
			FileWriter wr = new FileWriter(sFile);
			StringBuilder sb = new StringBuilder();
			for (String prop : sProps)
			{
				sb.append(prop).append(MCon.LINE_SEP);
			}
			wr.write(sb.toString());
			wr.flush();
			wr.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Null until initProp has run.
	 */
	public static MProperty getProp()
	{
		return sProperty;
	}
}
