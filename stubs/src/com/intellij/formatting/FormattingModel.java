// Stand-in for the host IDE platform: the block tree of a file with the text it formats.
package com.intellij.formatting;

import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

/**
 * A class here; the platform's FormattingModel is an interface that applies whitespace changes
 * itself.
 */
public class FormattingModel {
  private final PsiFile myFile;
  private final Block myRootBlock;
  private final CodeStyleSettings mySettings;

  public FormattingModel(PsiFile file, Block rootBlock, CodeStyleSettings settings) {
    myFile = file;
    myRootBlock = rootBlock;
    mySettings = settings;
  }

  public PsiFile getFile() { return myFile; }

  public Block getRootBlock() { return myRootBlock; }

  public CodeStyleSettings getSettings() { return mySettings; }
}
