/*
 * Builds the whole PDF in the constructor. The writer is bound to the file at pdfPath, then the
 * logo, the bold 18-point title, the optional input text, the date line, a blank spacer and a
 * two-column table are added in that order. The file is finished only when closeDocument() runs,
 * so every construction must be followed by that call. The entry list usually comes from
 * prepareInteractiveDataList(), which parses the result JSON.
 */
package com.brimemex.utils.io.pdf.Stiko;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A vaccination check result as a PDF file: the logo, title, the name entered with the date and
 * a table of the result's entries.
 */
public class StikoInteractivePdfGEnerator {

	private final Document document = new Document();

	public StikoInteractivePdfGEnerator(String pdfPath, String title, String dateLabel, String inputText, ArrayList<String[]> entries, Image logo)
			throws IOException, BadElementException {
		try {
			PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
			document.open();
			// Scales the logo to fit a 120 by 60 box while keeping its proportions; for example, a
			// 240 by 60 logo becomes 120 by 30.
			logo.scaleToFit(120, 60);
			logo.setAlignment(Element.ALIGN_RIGHT);
			document.add(logo);
			document.add(new Paragraph(title, new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD)));
			// An empty input text adds no paragraph.
			if (inputText.length() > 0)
				document.add(new Paragraph(inputText));
			// The date uses the default locale's date style.
			document.add(new Paragraph(dateLabel + " " + DateFormat.getDateInstance().format(new Date())));
			document.add(new Paragraph(" "));
			// Each entry fills one row, with its label in the left cell and its value in the
			// right. Only the first two elements of an entry are read.
			PdfPTable table = new PdfPTable(2);
			for (String[] entry : entries) {
				table.addCell(entry[0]);
				table.addCell(entry[1]);
			}
			document.add(table);
		} catch (BadElementException e) {
			// This catch comes before the DocumentException one because BadElementException is a
			// subclass of it; the order lets BadElementException reach callers unwrapped, while
			// every other layout error arrives as an IOException.
			throw e;
		} catch (DocumentException e) {
			throw new IOException(e);
		}
	}

	public static ArrayList<String[]> prepareInteractiveDataList(String json) {
		return StikoInteractiveTextGenerator.prepareInteractiveDataList(json);
	}

	public void closeDocument() {
		document.close();
	}
}
